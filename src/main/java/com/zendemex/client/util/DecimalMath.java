package com.zendemex.client.util;

import java.math.BigDecimal;

/**
 * 计算工具类
 * 提供精确的浮点数运算，包括减、乘、除
 */
public class DecimalMath {

	
	/**
	 * 提供精确的减法运算 v1 - v2
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差 v1-v2
	 */
	public static double subtract2(double v1, double v2) {
		// Double.toString gives the shortest decimal form, so 0.1 is taken as exactly 0.1.
		// subtract2(0.3, 0.1) returns 0.2, while plain 0.3 - 0.1 gives 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
	
	
	
	/**
	 * 提供（相对）精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply2(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时， 由scale参数指
	 * 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide2(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be MyOverLay positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Rounds half up at scale digits, so divide2(2, 3, 2) is 0.67. A zero v2 throws
		// ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	
	
}
