/*
 * Subclass of VerifyPrivilege that adds no fields or methods of its own.
 */
package com.mivevan.juancash.bean.verify.v19;

import com.mivevan.juancash.bean.verify.VerifyPrivilege;

public class VerifyPrivilegeShow extends VerifyPrivilege {
}
