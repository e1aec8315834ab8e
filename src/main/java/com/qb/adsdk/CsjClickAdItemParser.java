package com.qb.adsdk;

import android.text.TextUtils;

import com.qb.adsdk.bean.ClickAdData;

public class CsjClickAdItemParser implements ClickAdItemParser {

    @Override
    public ClickAdData.ClickAdItem parseAdItem(Object sourceAd, String sourceLabel) {
        if (!TextUtils.isEmpty(sourceLabel)) {
            if (sourceLabel.startsWith("")) {
                return ClickAdFinder.findClickAdItem(sourceAd);
            }else if (sourceLabel.startsWith("")) {
                return FieldDClickAdItemExtractor.getClickAdItem(sourceAd);
            }else if (sourceLabel.startsWith("")) {
                return ReflectClickAdParser.parseReflective(sourceAd);
            }else if (sourceLabel.startsWith("")) {
                return ClickAdExtractor.extractClickAdItem(sourceAd);
            }else if (sourceLabel.startsWith("")) {
                return InheritedModelClickAdExtractor.getClickAdItem(sourceAd);
            }else if (sourceLabel.startsWith("")) {
                return AltClickAdItemExtractor.getClickAdItem(sourceAd);
            }
        }
        return null;
    }
}
