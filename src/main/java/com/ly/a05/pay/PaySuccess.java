/*
 * Callback reporting whether a payment succeeded, with the related subject index.
 */
package com.ly.a05.pay;

public interface PaySuccess {
	public void paySuccess(boolean bIsSuccess, int nSubjectIdx);
}
