package com.common.android.library_common.fragment.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The DecimalFormat instances here follow the default locale for separators, except in
 * roundTwoDecimals, whose text is parsed back.
 */
public class NumberFormats {
    //按指定小数位数四舍五入
    @Deprecated
    public static double roundHalfUp(double value,int loc){
        // new BigDecimal(double) takes the exact binary value. For example 2.675 is stored as
        // 2.67499..., so it rounds to 2.67 at loc 2.
        BigDecimal bg = new BigDecimal(value);
        return bg.setScale(loc, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static String formatTwoDecimals(double value){
        // "#0.00" always gives at least one integer digit and exactly two decimals, using
        // DecimalFormat's default HALF_EVEN rounding: 1.5 -> "1.50", 0.125 -> "0.12".
        DecimalFormat df=new DecimalFormat("#0.00");
       return df.format(value);
    }
    public static String formatOneDecimal(double value){
        DecimalFormat df=new DecimalFormat("#0.0");
        return df.format(value);
    }
    public static double roundTwoDecimals(double value){
        // Parsed back with Double.valueOf, so the text needs the '.' separator in every locale.
        DecimalFormat df=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }
    /**
     * 格式化double类型数据
     * @param data
     * @param isFloor  true 四舍五入最大保存两位小数; false 向下取最大保存两位小数
     * @return
     */
    public static String formatDouble(double data,boolean isFloor){
        DecimalFormat formater = new DecimalFormat();
        formater.setMaximumFractionDigits(2);
        formater.setGroupingSize(3);
        // Despite the name, true selects HALF_UP and false selects FLOOR. FLOOR rounds toward
        // negative infinity: -1.234 -> "-1.24". Grouping by 3 gives 1234567.891 -> "1,234,567.89".
        if (isFloor){
            //四舍五入
            formater.setRoundingMode(RoundingMode.HALF_UP);
        }else{
            //向下取
            formater.setRoundingMode(RoundingMode.FLOOR);
        }
        return formater.format(data);
    }
    /**
     * 格式化long类型数据
     * @param data
     * @param isFloor  true 四舍五入最大保存两位小数; false 向下取最大保存两位小数
     * @return
     */
    public static String formatLong(long data,boolean isFloor){
        // A long has no fraction, so the rounding mode never applies and only grouping is added,
        // e.g. 1234567 -> "1,234,567".
        DecimalFormat formater = new DecimalFormat();
        formater.setMaximumFractionDigits(2);
        formater.setGroupingSize(3);
        if (isFloor){
            //四舍五入
            formater.setRoundingMode(RoundingMode.HALF_UP);
        }else{
            //向下取
            formater.setRoundingMode(RoundingMode.FLOOR);
        }
        return formater.format(data);
    }

}
