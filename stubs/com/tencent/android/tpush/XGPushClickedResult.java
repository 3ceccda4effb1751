/* Stand-in for Tencent XG push's clicked-notification result (push service): no notification is clicked here. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
