package com.melnetec.superclean.payment;

/**
 * 支付策略接口（支付宝/微信支付通用）
 */
public interface PaymentStrategy {
    /**
     * 启动支付流程
     *
     * @param  payData 支付所需的订单数据（支付宝为{@code payInfo}，微信为{@code payParams}）
     */
    void pay(String payData);

    /**
     * 取消支付（可选实现）
     */
    void cancel();
}
