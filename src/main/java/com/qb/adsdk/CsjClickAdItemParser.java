/*
 * Chooses one of six reflective extractors for a source ad by the prefix of its ad type string and
 * returns whatever that extractor produces.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.qb.adsdk.bean.ClickAdData;

public class CsjClickAdItemParser implements ClickAdItemParser {

    @Override
    public ClickAdData.ClickAdItem parseAdItem(Object sourceAd, String adType) {
        // A null or empty type, or one matching no prefix, returns null. Prefixes are tested in
        // order, so the first match wins even if a later one would also match.
        if (!TextUtils.isEmpty(adType)) {
            if (adType.startsWith("")) {
                return ClickAdFinder.findClickAdItem(sourceAd);
            }else if (adType.startsWith("")) {
                return FieldDClickAdItemExtractor.getClickAdItem(sourceAd);
            }else if (adType.startsWith("")) {
                return ReflectClickAdParser.parseReflective(sourceAd);
            }else if (adType.startsWith("")) {
                return ClickAdExtractor.extractClickAdItem(sourceAd);
            }else if (adType.startsWith("")) {
                return InheritedModelClickAdExtractor.getClickAdItem(sourceAd);
            }else if (adType.startsWith("")) {
                return AltClickAdItemExtractor.getClickAdItem(sourceAd);
            }
        }
        return null;
    }
}
