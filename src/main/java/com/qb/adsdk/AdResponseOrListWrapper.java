/*
 * The constructor picks the mode once. A List stores responseList and makes its first element the
 * delegate, and a single AdResponse sets only the delegate. The broadcast methods check
 * responseList first, so in list mode they reach every element, including the delegate, exactly
 * once.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdResponse;

import java.util.List;

/**
 * Presents either a single AdResponse or a List of them as one response. The first list element
 * answers price and id queries, while win, loss and cache calls go to every element.
 */
public class AdResponseOrListWrapper<T> implements AdResponse {

    /**
     * Answers the price, id and platform queries. In list mode it is the same object as element 0.
     */
    private AdResponse delegate;
    /**
     * Non-null only in list mode, even when the list is empty, in which case the broadcasts loop
     * over nothing.
     */
    private List responseList;

    /**
     * Any other type, or an empty list, leaves no delegate. Getters then return 0 or "unknow" and
     * the notifications do nothing. List elements are cast to AdResponse only when used.
     */
    public AdResponseOrListWrapper(T params) {
        if (params instanceof AdResponse) {
            delegate = (AdResponse) params;
        } else if (params instanceof List) {
            responseList = (List) params;
            if (responseList.size() > 0) {
                delegate = (AdResponse) responseList.get(0);
            }
        }
    }

    @Override
    public int getAdFloorPrice() {
        if (delegate != null) {
            // Floor price of the first element only.
            return delegate.getAdFloorPrice();
        }
        return 0;
    }

    @Override
    public int getECPM() {
        if (delegate != null) {
            // A list whose first ECPM is 300 and second is 800 reports 300. The list is not sorted
            // here.
            return delegate.getECPM();
        }
        return 0;
    }

    @Override
    public AdSlotParams getAdParam() {
        // Always throws, as does isExpired, so callers of the wrapper must not use either.
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendWinNotification(int price) {
        if (responseList != null) {
            // Every element receives the same price. An element that is not an AdResponse throws
            // ClassCastException at this point.
            for (int i = 0; i < responseList.size(); i++) {
                ((AdResponse) responseList.get(i)).sendWinNotification(price);
            }
        } else {
            if (delegate != null) {
                delegate.sendWinNotification(price);
            }
        }

    }

    @Override
    public void sendLossNotification(int ecpm, int reason, String adn) {
        if (responseList != null) {
            // The same price, reason and platform go to every element.
            for (int i = 0; i < responseList.size(); i++) {
                ((AdResponse) responseList.get(i)).sendLossNotification(ecpm, reason, adn);
            }
        } else {
            if (delegate != null) {
                delegate.sendLossNotification(ecpm, reason, adn);
            }
        }
    }

    @Override
    public boolean isExpired() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeToCache() {
        if (responseList != null) {
            // Every element is cached, so a list response is cached as a whole.
            for (int i = 0; i < responseList.size(); i++) {
                ((AdResponse) responseList.get(i)).storeToCache();
            }
        } else {
            if (delegate != null) {
                delegate.storeToCache();
            }
        }
    }


    @Override
    public String getAdUnitId() {
        if (delegate != null) {
            return delegate.getAdUnitId();
        }
        // The string "unknow" is returned exactly as spelled, so any comparison must use that
        // spelling.
        return "unknow";
    }

    @Override
    public String getAdPlatform() {
        if (delegate != null) {
            return delegate.getAdPlatform();
        }
        return "unknow";
    }
}
