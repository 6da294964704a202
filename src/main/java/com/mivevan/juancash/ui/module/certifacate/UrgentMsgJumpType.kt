/*
 * Guava `TypeToken` subclass that keeps the `UrgentMsgJump` type available at runtime.
 */
package com.mivevan.juancash.ui.module.certifacate

import com.google.common.reflect.TypeToken
import com.mivevan.juancash.bean.verify.UrgentMsgJump

class UrgentMsgJumpType : TypeToken<UrgentMsgJump>() {
}
