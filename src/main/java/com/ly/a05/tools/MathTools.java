/*
 * Integer-oriented math helpers: bounded random numbers from one shared Random, line slope and
 * intercept, 16.16 fixed-point shifts, point distances, a shift-based integer square root,
 * in-place int sorts, and whole-degree trigonometry. The column quicksort draws its pivots through
 * getRandom. sin reads ANGLE, cos calls sin, and tan divides the two, so all three normalize
 * angles the same way.
 */
package com.ly.a05.tools;

import java.util.Random;

public class MathTools {

	private static Random random = new Random();
	/**
	 * Holds 91 entries indexed by whole degrees 0 to 90; sin mirrors these indices into the other
	 * three quadrants.
	 */
	public static final int[] ANGLE = { 0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250,
			2419, 2588, 2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150,
			5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
			7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205,
			9272, 9336, 9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962,
			9976, 9986, 9994, 9998, 10000 };

	/**
	 * 得到一个随机介于区间[ nMin, nMax ]的随机数
	 */
	public static final int getRandom(int nMin, int nMax) {
		int tmp_nRet = nMin;
		// Equal bounds return nMin without a draw, and reversed bounds are swapped first.
		if (nMax != nMin) {
			if (nMax < nMin) {
				int tmp_nTmp = nMin;
				nMin = nMax;
				nMax = tmp_nTmp;
			}
			int tmp_nParam = nMax - nMin + 1;
			try {
				// The >>> 1 clears the sign bit so the remainder is never negative; for bounds
				// 2..5 the size is 4 and the result is 2 plus 0..3. A size that overflows to 0
				// makes the modulo throw, and -1 is returned.
				tmp_nRet = ((random.nextInt() >>> 1) % tmp_nParam) + nMin;
			} catch (Exception e) {
				tmp_nRet = -1;
				e.printStackTrace();
			}
		}
		return tmp_nRet;
	}

	/**
	 * 得到一个随机介于区间[ 0, nMax - 1 ]的随机数
	 */
	public static final int getRandom(int nMax) {
		return getRandom(0, nMax - 1);
	}

	/**
	 * 已知两点求该直线的斜率, 0位置是斜率, 1位置是与Y轴交点位(调用的方法需要判断该数组是否是NULL)
	 */
	public static double[] getKA(int nX1, int nY1, int nX2, int nY2) {
		double tmp_nX = nX2 - nX1;
		double tmp_nY = nY2 - nY1;
		double tmp_anRet[] = null;
		// A vertical line has no slope, so null is returned; (0,1) and (2,5) give {2.0, 1.0}.
		if (tmp_nX != 0) {
			tmp_anRet = new double[2];
			tmp_anRet[0] = tmp_nY / tmp_nX;
			tmp_anRet[1] = nY1 - (tmp_anRet[0] * nX1);
		}
		return tmp_anRet;
	}

	/**
	 * 根据所给的整型得到浮点数的整数部分
	 */
	public static int F2I(int nFloat) {
		// In 16.16 fixed point the arithmetic shift floors, so -32768 (-0.5) gives -1.
		return (nFloat >> 16);
	}

	/**
	 * 根据所给的整型得到浮点数
	 */
	public static int I2F(int nInt) {
		return (nInt << 16);
	}

	/**
	 * 得到两点间未开根号的粗略距离（效率高，精确度低）
	 */
	public static final int getDistance(int nX1, int nY1, int nX2, int nY2) {
		int tmp_nX = Math.abs(nX2 - nX1);
		int tmp_nY = Math.abs(nY2 - nY1);
		int tmp_nHalfMin = Math.min(tmp_nX, tmp_nY);
		// The shifts compute max + 3/8 of min as a cheap estimate of the straight-line distance;
		// dx 3, dy 4 give 6 where the exact value is 5.
		return tmp_nX + tmp_nY - (tmp_nHalfMin >> 1) - (tmp_nHalfMin >> 2) + (tmp_nHalfMin >> 3);
	}

	/**
	 * 得到两点间的距离（开了根号的真实距离，精度高）
	 */
	public static final double getDistance(double nX1, double nY1, double nX2, double nY2) {
		double tmp_nX = Math.abs(nX2 - nX1);
		double tmp_nY = Math.abs(nY2 - nY1);
		double tmp_nRet = tmp_nX * tmp_nX + tmp_nY * tmp_nY;
		return Math.sqrt(tmp_nRet);
	}

	/**
	 * 整数开根号（移位算法）
	 */
	public static final int sqrt(int nValue) {
		int tmp_nValue = nValue;
		int tmp_nRemainder = 0;
		int tmp_nRoot = 0;
		// Starting at 2^20, the loop gives the floor square root only for inputs below 2^22.
		int tmp_nShft = 1048576;

		// Each pass settles one bit of the root; for 10 the passes at 4 and 1 subtract 4 and then
		// 5, leaving root 3.
		for (; tmp_nShft != 0; tmp_nShft = tmp_nShft >> 2) {
			tmp_nRemainder = tmp_nRoot + tmp_nShft;
			tmp_nRoot = tmp_nRoot >> 1;
			if (tmp_nRemainder <= tmp_nValue) {
				tmp_nValue = tmp_nValue - tmp_nRemainder;
				tmp_nRoot = tmp_nRoot + tmp_nShft;
			}
		}

		return tmp_nRoot;
	}

	/**
	 * 自己写的排序算法【冒泡】（根据需要进行重载）
	 * 
	 * @param isSmalltoLarge
	 *            是否是由小到大的
	 */
	public static void sort(int[] mArray, boolean isSmalltoLarge) {
		int tmp_nTmp = 0;
		// Slot i is compared with every later slot and swapped when out of order, so it ends
		// holding the smallest (or largest) remaining value.
		if (isSmalltoLarge) {
			for (int i = 0; i < mArray.length; i++) {
				for (int j = i + 1; j < mArray.length; j++) {
					if (mArray[i] > mArray[j]) {
						tmp_nTmp = mArray[i];
						mArray[i] = mArray[j];
						mArray[j] = tmp_nTmp;
					}
				}
			}
		} else {
			for (int i = 0; i < mArray.length; i++) {
				for (int j = i + 1; j < mArray.length; j++) {
					if (mArray[i] < mArray[j]) {
						tmp_nTmp = mArray[i];
						mArray[i] = mArray[j];
						mArray[j] = tmp_nTmp;
					}
				}
			}
		}
	}

	/**
	 * 自己的快速排序算法
	 * 
	 * @param array
	 *            多维数组，in参数决定所需要的维
	 * @param in
	 *            确定维参数
	 */
	public static void sort(int[][] array, int in) {
		// Orders columns ascending by row in, swapping whole columns so the rows stay aligned;
		// every row must be at least as long as array[in].
		qsort(array, in, 0, array[in].length - 1);
	}

	/**
	 * 用于快速排序的置换
	 */
	private static void swap(int[][] array, int in, int i, int j) {
		int tmp_nTmp = 0;
		for (int k = 0; k < array.length; k++) {
			tmp_nTmp = array[k][i];
			array[k][i] = array[k][j];
			array[k][j] = tmp_nTmp;
		}
	}

	/**
	 * 用于快速排序的分块算法
	 */
	private static int partition(int[][] array, int in, int begin, int end) {
		// The random pivot is parked at end and tmp_nRandom becomes the store index: values not
		// above the pivot move to the front, and the final swap puts the pivot right after them.
		int tmp_nRandom = getRandom(begin, end);
		int tmp_nPivot = array[in][tmp_nRandom];
		swap(array, in, tmp_nRandom, end);
		for (int i = tmp_nRandom = begin; i < end; i++) {
			if (array[in][i] <= tmp_nPivot) {
				swap(array, in, tmp_nRandom++, i);
			}
		}
		swap(array, in, tmp_nRandom, end);
		return tmp_nRandom;
	}

	/**
	 * 用于快速排序的递归算法
	 */
	private static void qsort(int[][] array, int in, int begin, int end) {
		if (end > begin) {
			int tmp_nPivot = partition(array, in, begin, end);
			qsort(array, in, begin, tmp_nPivot - 1);
			qsort(array, in, tmp_nPivot + 1, end);
		}
	}

	/**
	 * 排序 First
	 */
	public static final void quickSort(int data[], boolean smallToBig) {
		int low = 0;
		int high = data.length - 1;
		quickSort(data, low, high, smallToBig);
	}

	/**
	 * 排序 Second
	 */
	private static final void quickSort(int data[], int low, int high, boolean smallToBig) {
		if (low < high) {
			int pivot = partition(data, low, high, smallToBig);
			quickSort(data, low, pivot - 1, smallToBig);
			quickSort(data, pivot + 1, high, smallToBig);
		}
	}

	/**
	 * 排序 Third
	 */
	private static final int partition(int data[], int low, int high, boolean smallToBig) {
		int pos = low;
		// The first element is the pivot and pos marks the last value that belongs before it;
		// sorting [3,1,2] ascending gives [2,1,3] with pivot index 2.
		int tmp_nPivot = data[pos];
		for (int i = low + 1; i <= high; i++) {
			if (smallToBig) {
				if (data[i] < tmp_nPivot) {
					swapData(data, ++pos, i);
				}
			} else {
				if (data[i] > tmp_nPivot) {
					swapData(data, ++pos, i);
				}
			}
		}
		swapData(data, low, pos);
		return pos;
	}

	/**
	 * 排序 Fourth
	 */
	private static final void swapData(int data[], int i, int j) {
		int tmp_nTmp = data[i];
		data[i] = data[j];
		data[j] = tmp_nTmp;
	}

	/**
	 * 用于得到正弦值
	 * 
	 * @param nAngle
	 *            角度【以度为单位，整数】
	 * @return 正弦值【是用10000放大了的值，看的时候注意换算】
	 */
	public static int sin(int nAngle) {
		int tmp_nRet = nAngle;
		// Negative angles fold into 1..360, so -30 becomes 330.
		if (tmp_nRet < 0) {
			tmp_nRet *= -1;
			tmp_nRet %= 360;
			tmp_nRet = 360 - tmp_nRet;
		}
		if (tmp_nRet >= 360) {
			tmp_nRet %= 360;
		}

		// Angles 91..180 read ANGLE[180 - a], and later angles negate ANGLE[a - 180] or ANGLE[360
		// - a], so sin(210) is -ANGLE[30].
		if (tmp_nRet <= 90) {
			tmp_nRet = ANGLE[tmp_nRet];
		} else if (tmp_nRet > 90 && tmp_nRet <= 180) {
			tmp_nRet = ANGLE[90 - (tmp_nRet - 90)];
		} else if (tmp_nRet > 180 && tmp_nRet <= 270) {
			tmp_nRet = -ANGLE[tmp_nRet - 180];
		} else {
			tmp_nRet = -ANGLE[360 - tmp_nRet];
		}
		return tmp_nRet;
	}

	/**
	 * 用于得到余弦值
	 * 
	 * @param nAngle
	 *            角度【以度为单位，整数】
	 * @return 余弦值【是用10000放大了的值，看的时候注意换算】
	 */
	public static int cos(int nAngle) {
		int tmp_nRet = nAngle;
		if (tmp_nRet < 0) {
			tmp_nRet *= -1;
			tmp_nRet %= 360;
			tmp_nRet = 360 - tmp_nRet;
		}
		if (tmp_nRet >= 360) {
			tmp_nRet %= 360;
		}

		// Each branch becomes a sine of a shifted angle below 360; cos(300) is -sin(330), which is
		// ANGLE[30].
		if (tmp_nRet <= 90) {
			tmp_nRet = sin(90 - tmp_nRet);
		} else if (tmp_nRet > 90 && tmp_nRet <= 180) {
			tmp_nRet = -sin(tmp_nRet - 90);
		} else if (tmp_nRet > 180 && tmp_nRet <= 270) {
			tmp_nRet = sin(270 - (tmp_nRet - 180));
		} else {
			tmp_nRet = -sin(360 - (tmp_nRet - 270));
		}
		return tmp_nRet;
	}

	/**
	 * 用于得到正切值
	 * 
	 * @return 正切值【未放大，只取整数部分】
	 */
	public static int tan(int nAngle) {
		// Both values share the same scale, which cancels, and integer division keeps only the
		// whole part: tan(45) is 1 and tan(30) is 0. At 90 and 270 cos is 0 and the division
		// throws ArithmeticException.
		return sin(nAngle) / cos(nAngle);
	}
}
