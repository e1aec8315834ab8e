/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.melnetec.superclean.bean.httpparams;

public class BN_ParamsBase {
}
