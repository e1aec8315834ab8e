/*
 * Declares string constants for record preferences; as interface fields they are all implicitly
 * public static final. Every value is its constant's name in lower case, so the values are
 * distinct and a stored key maps straight back to its constant. PREF_RECORD_CURRENT_PREFIX is the
 * one value ending in an underscore and is labelled as a prefix.
 */
package com.melnetec.superclean.utils;

/**
 * 记录用的偏好设置键
 */

public interface RecordPrefKeys {
    /**
     * Constants of the f, l, t and fv name families are interleaved in no sorted order.
     * Declaration order has no effect on use, so look them up by name and add new ones anywhere.
     */
    String F29_1 = "f29_1";
    String L1302 = "l1302";
    String T901 = "t901";
    String F29_2 = "f29_2";
    String L1301 = "l1301";
    String FV902 = "fv902";
    String F30 = "f30";
    String L1904 = "l1904";
    String T903 = "t903";
    String F30_1 = "f30_1";
    String L1903 = "l1903";
    String FV904 = "fv904";
    String F30_2 = "f30_2";
    String L1801 = "l1801";
    String T1002 = "t1002";
    String F31 = "f31";
    String FV1801 = "fv1801";
    String FV1002 = "fv1002";
    String F31_1 = "f31_1";
    String T1801 = "t1801";
    String T1102 = "t1102";
    String F31_2 = "f31_2";
    String L1802 = "l1802";
    String FV1102 = "fv1102";
    String F32 = "f32";
    String L1820 = "l1820";
    String T1302 = "t1302";
    String F33 = "f33";
    String FV1802 = "fv1802";
    String FV1302 = "fv1302";
    String F34 = "f34";
    String T1802 = "t1802";
    String T1903 = "t1903";
    String F34_1 = "f34_1";
    String L1803 = "l1803";
    String FV1903 = "fv1903";
    String F34_2 = "f34_2";
    String L1804 = "l1804";
    String L1901 = "l1901";
    String F36 = "f36";
    String FV1803 = "fv1803";
    String L1902 = "l1902";
    String F36_1 = "f36_1";
    String T1803 = "t1803";
    String T1901 = "t1901";
    String F36_2 = "f36_2";
    String FV1804 = "fv1804";
    String FV1901 = "fv1901";
    String F38 = "f38";
    String T1804 = "t1804";
    String FV1902 = "fv1902";
    String F38_1 = "f38_1";
    String L1807 = "l1807";
    String T1902 = "t1902";
    String F38_2 = "f38_2";
    String L1808 = "l1808";
    String L2001 = "l2001";
    String F35 = "f35";
    String FV1805 = "fv1805";
    String FV2001 = "fv2001";
    /**
     * F100 to F112 form a numbered series spread between other families. Each is still its own
     * independent key.
     */
    String F100 = "f100";
    String T1805 = "t1805";
    String T2001 = "t2001";
    String F101 = "f101";
    String FV1806 = "fv1806";
    String L2002 = "l2002";
    String F102 = "f102";
    String T1806 = "t1806";
    String FV2002 = "fv2002";
    String F103 = "f103";
    String L1811 = "l1811";
    String T2002 = "t2002";
    String F104 = "f104";
    String L1812 = "l1812";
    String L2101 = "l2101";
    String F105 = "f105";
    String FV1807 = "fv1807";
    String FV2101 = "fv2101";
    /**
     * 当前记录的前缀
     */
    String PREF_RECORD_CURRENT_PREFIX = "pref_record_current_";
    String F106 = "f106";
    String T1807 = "t1807";
    String T2101 = "t2101";
    String F4 = "f4";
    String F107 = "f107";
    String FV1808 = "fv1808";
    String L2102 = "l2102";
    String F4_1 = "f4_1";
    String F108 = "f108";
    String T1808 = "t1808";
    String FV2102 = "fv2102";
    String F4_2 = "f4_2";
    String F109 = "f109";
    String L1815 = "l1815";
    String T2102 = "t2102";
    String F12 = "f12";
    String F110 = "f110";
    String L1816 = "l1816";
    String L2201 = "l2201";
    String F13 = "f13";
    String F111 = "f111";
    String FV1809 = "fv1809";
    String FV2201 = "fv2201";
    String F14 = "f14";
    String F112 = "f112";
    String T1809 = "t1809";
    String T2201 = "t2201";
    /**
     * Suffixes _1 and _2 extend a base name, as with F14, F14_1 and F14_2 here. The base and its
     * suffixed forms are separate keys with no stored link between them.
     */
    String F14_1 = "f14_1";
    String FV201 = "fv201";
    String FV1810 = "fv1810";
    String L2202 = "l2202";
    String F14_2 = "f14_2";
    String T201 = "t201";
    String T1810 = "t1810";
    String FV2202 = "fv2202";
    String F15 = "f15";
    String L206 = "l206";
    String FV901 = "fv901";
    String T2202 = "t2202";
    String F16 = "f16";
    String L207 = "l207";
    String L901 = "l901";
    String FV401 = "fv401";
    String F17 = "f17";
    String L208 = "l208";
    String L902 = "l902";
    String T401 = "t401";
    String F18 = "f18";
    String L301 = "l301";
    String FV301 = "fv301";
    String FV402 = "fv402";
    String F19 = "f19";
    String L303 = "l303";
    String FV903 = "fv903";
    String T402 = "t402";
    String F20 = "f20";
    String L304 = "l304";
    String T902 = "t902";
    /**
     * The leading zeros are kept because the value is a string, so t001 and t002 differ from keys
     * written as t1 or t2.
     */
    String T001 = "t001";
    String F21 = "f21";
    String L904 = "l904";
    String T301 = "t301";
    String T002 = "t002";
    String F22 = "f22";
    String L903 = "l903";
    String T1001 = "t1001";
    String F23 = "f23";
    String L305 = "l305";
    String T1101 = "t1101";
    String F24 = "f24";
    String L306 = "l306";
    String T1301 = "t1301";
    String F25 = "f25";
    String L1002 = "l1002";
    String FV1001 = "fv1001";
    String F26 = "f26";
    String L1001 = "l1001";
    String FV1101 = "fv1101";
    String F27 = "f27";
    String L1102 = "l1102";
    String FV1301 = "fv1301";
    String F28 = "f28";
    String L1101 = "l1101";
    String T303 = "t303";
    String F28_1 = "f28_1";
    String FV1601 = "fv1601";
    String FV303 = "fv303";
    String F28_2 = "f28_2";
    String L401 = "l401";
    String T302 = "t302";
    /**
     * F29 is declared here, long after F29_1 and F29_2 near the top. Families are split across the
     * whole list, so search by name to see all of a family's members.
     */
    String F29 = "f29";
    String L402 = "l402";
    String FV302 = "fv302";
}
