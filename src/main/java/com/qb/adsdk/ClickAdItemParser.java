/*
 * Contract for turning a bid object and its JSON into a ClickAdItem.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public interface ClickAdItemParser {
    ClickAdData.ClickAdItem parseAdItem(Object bid, String json);
}
