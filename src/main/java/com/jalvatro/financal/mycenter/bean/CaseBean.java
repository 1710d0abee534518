/*
 * Type with no fields, used as the element type of CaseResponseBean.
 */
package com.jalvatro.financal.mycenter.bean;

public class CaseBean {
}
