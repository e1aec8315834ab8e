/*
 * Dispatches one payment by integer code: PAYMENT_ALIPAY goes to a new AlipayPayment and
 * PAYMENT_WECHAT to a new WeChatPayment, each receiving the raw payData string.
 */
package com.melnetec.superclean.payment;

import android.app.Activity;

/**
 * 支付启动器：根据支付类型调用对应的支付策略
 */
public class PaymentLauncher {
    /** 支付宝支付标识 */
    public static final int PAYMENT_ALIPAY = 0x1001;
    /** 微信支付标识 */
    public static final int PAYMENT_WECHAT = 0x1002;

    /**
     * 启动支付流程
     *
     * @param activity    上下文Activity
     * @param payData     支付所需的订单数据（支付宝为{@code payInfo}，微信为{@code payParams}）
     * @param payMethod   支付类型（PAYMENT_ALIPAY/PAYMENT_WECHAT）
     */
    public static void launch(Activity activity, String payData, int payMethod) {
        // Any other code matches no case, so nothing is launched and no event is posted.
        switch (payMethod) {
            case PAYMENT_ALIPAY:
                new AlipayPayment(activity).pay(payData);
                break;
            case PAYMENT_WECHAT:
                new WeChatPayment(activity).pay(payData);
                break;
        }
    }
}
