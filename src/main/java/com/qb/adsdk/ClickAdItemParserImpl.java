/*
 * Picks a click-data extractor by the prefix of the adType string and returns that extractor's
 * ClickAdItem. It returns null for an empty or unmatched type.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.qb.adsdk.bean.ClickAdData;

public class ClickAdItemParserImpl implements ClickAdItemParser {
    @Override
    public ClickAdData.ClickAdItem parseAdItem(Object ad, String adType) {
        if (!TextUtils.isEmpty(adType)) {
            // Prefixes are tested in order and the first match wins. For example "b..." and "n..."
            // both go to BannerClickParser, while "rv..." matches only at the rv check.
            if (adType.startsWith("s")) {
                return ClickAdReflector.extractClickAd(ad);
            } else if (adType.startsWith("b")) {
                return BannerClickParser.extractClickAdItem(ad);
            } else if (adType.startsWith("n")) {
                return BannerClickParser.extractClickAdItem(ad);
            } else if (adType.startsWith("i")) {
                return GdtInterstitialClickExtractor.extractClickAdItem(ad);
            } else if (adType.startsWith("dv")) {
                return ClickAdItemExtractor.extractClickAdItem(ad);
            } else if (adType.startsWith("rv")) {
                return ClickAdParser.parseClickAdItem(ad);
            }
        }
        return null;
    }
}
