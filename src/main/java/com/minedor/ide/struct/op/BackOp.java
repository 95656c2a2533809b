/*
 * UI operation for going back that adds nothing to UIOp.
 */
package com.minedor.ide.struct.op;

public class BackOp extends UIOp {

}
