/*
 * Empty serializable base type that data classes can extend to become serializable.
 */
package com.iflytek.hfcredit.common;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
