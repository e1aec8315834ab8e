/*
 * Loads draw-style native ads through the NativeUnifiedAD SDK and renders each one full screen.
 * load requests the configured number of ads, wraps every returned NativeUnifiedADData in a
 * GdtDrawVideoResponse and hands that list to notifyLoaded. Each response later shows itself by
 * inflating gdt_ad_full_screen into a caller container, filling in text and images and binding
 * clicks. For video ads it also attaches a MediaView with autoplay settings. Price and win/loss
 * notices work per response, while the adapter's own versions report 0 and do nothing.
 */
package com.qb.adsdk;

import com.qb.adsdk.constant.Err;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GdtDrawVideoAdapter extends AdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {

    @Override
    public void load() {
        QBAdLog.d("GDTDrawVideoAdapter load unitId {}", getAdUnitId());
        // The number of ads to request comes from the ad param's sequence value; with no ad param,
        // one ad is requested.
        int adCount = adParam != null ? adParam.getSequence() : 1;
        // The activity check runs before notifyRequest, so a non-activity context reports
        // NO_ACTIVITY without a request ever being announced.
        if (!isActivityContext()) {
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }
        notifyRequest();

        // Each listener callback ends the load: onADLoaded with notifyLoaded or an error, and
        // onNoAD with the SDK's own error code and message.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, getAdUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("GDTDrawVideoAdapter onADLoaded size" + (list == null ? 0 : list.size()));
                }
                // A null or empty list counts as no fill and is reported as -30002 rather than as
                // an empty success.
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                } else {
                    List<AdDrawVideoResponse> list1 = new ArrayList<AdDrawVideoResponse>(list.size());

                    // Responses keep the SDK's order, so three ads in gives a three-element list
                    // out.
                    for (NativeUnifiedADData nativeUnifiedADData : list) {
                        list1.add(new GdtDrawVideoResponse(GdtDrawVideoAdapter.this, nativeUnifiedADData, config));
                    }
                    notifyLoaded(list1);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int code = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                QBAdLog.d("GDTDrawVideoAdapter onError code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }
        });
        nativeUnifiedAD.loadData(adCount); //请求广告数目

    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int winECPM, int loseReason, String adnId) {

    }

    /**
     * Wraps one loaded ad and forwards destroy, ECPM and win/loss calls to it whenever an ad is
     * held.
     */
    public static class GdtDrawVideoResponse extends AdResponseWrapper implements AdDrawVideoResponse {

        private NativeUnifiedADData adData;

        public GdtDrawVideoResponse(AdAdapter<?, ?> adAdapter, NativeUnifiedADData object, AdInfo config) {
            super(adAdapter);
            this.adData = object;
        }

        @Override
        public void destroy() {
            if (adData != null) {
                adData.destroy();
            }
        }

        @Override
        public int getECPM() {
            if (adData != null) {
                return adData.getECPM();
            }
            return 0;
        }

        @Override
        public void sendWinNotification(int price) {
            // The base wrapper is notified first, and then the same price goes to the SDK ad when
            // one is held.
            super.sendWinNotification(price);
            if (adData != null) {
                adData.sendWinNotification(price);
            }
        }

        @Override
        public void sendLossNotification(int winECPM, int loseReason, String adnId) {
            super.sendLossNotification(winECPM, loseReason, adnId);
            if (adData != null) {
                adData.sendLossNotification(winECPM, loseReason, adnId);
            }
        }

        @Override
        public void show(ViewGroup viewGroup, AdDrawVideoResponse.AdDrawVideoInteractionListener listener) {

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // The view is inflated with attachToRoot false, so it takes viewGroup's layout params
            // but is added only after the container is cleared below.
            View adView = inflater.inflate(R.layout.gdt_ad_full_screen, viewGroup, false);
            // Views are bound before they are added, so the first displayed frame already has its
            // text, images and initial button label.
            bindViews(viewGroup.getContext(), adView, adData);

            // Clearing first leaves this ad as the container's only child, replacing any earlier
            // content.
            viewGroup.removeAllViews();
            viewGroup.addView(adView);

            // pattern type 2: video ad
            if (2 == adData.getAdPatternType()) {
                // Only video ads get event and media listeners. For other patterns, clicks are
                // bound in bindViews, but no show, click or error callback reaches listener.
                MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
                ImageView imgPoster = adView.findViewById(R.id.img_poster);
                Button btnDownload = adView.findViewById(R.id.btn_download);

                // Exposure and click events are forwarded to the caller, and each status change
                // refreshes the download button label.
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        QBAdLog.d("GDTDrawVideoAdapter onADExposed");
                        listener.onAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        QBAdLog.d("GDTDrawVideoAdapter onADClicked");
                        listener.onAdClick();
                    }

                    @Override
                    public void onADError(AdError adError) {
                        QBAdLog.d("GDTDrawVideoAdapter onADError");
                        // Show errors can reach listener both here and from onVideoError below.
                        listener.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADStatusChanged() {
                        QBAdLog.d("GDTDrawVideoAdapter onADStatusChanged");
                        updateDownloadButton(btnDownload, adData);
                    }
                });

                // The video plays automatically with sound and shows a cover image. The progress
                // bar and detail page are off, and the user can control playback.
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                builder.setAutoPlayMuted(false);
                builder.setDetailPageMuted(false);
                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(false);
                builder.setEnableDetailPage(false);
                builder.setEnableUserControl(true);
                adData.bindMediaView(mediaView, builder.build(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                        QBAdLog.d("GDTDrawVideoAdapter onVideoInit");
                    }

                    @Override
                    public void onVideoLoading() {
                        QBAdLog.d("GDTDrawVideoAdapter onVideoLoading");
                    }

                    @Override
                    public void onVideoReady() {
                        QBAdLog.d("GDTDrawVideoAdapter onVideoReady");
                    }

                    @Override
                    public void onVideoStart() {
                        QBAdLog.d("GDTDrawVideoAdapter onVideoStart");
                        // The poster stays visible until playback starts and is then hidden;
                        // INVISIBLE keeps its layout slot.
                        imgPoster.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        listener.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoLoaded(int i) {
                        QBAdLog.d("GDTDrawVideoAdapter onVideoLoaded");
                    }
                });
            }
        }

        /**
         * Fills the inflated ad view from adData and registers it with the SDK. It ends with
         * updateDownloadButton so the button has its initial label.
         */
        private void bindViews(final Context context, View adView, NativeUnifiedADData adData) {
            MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
            ViewGroup adInfoContainer = adView.findViewById(R.id.ad_info_container);
            ImageView imgLogo = adView.findViewById(R.id.img_logo);
            ImageView imgPoster = adView.findViewById(R.id.img_poster);
            TextView tvTitle = adView.findViewById(R.id.text_title);
            TextView tvDesc = adView.findViewById(R.id.text_desc);
            Button btnDownload = adView.findViewById(R.id.btn_download);
            NativeAdContainer container = adView.findViewById(R.id.native_ad_container);

            // The logo falls back to the main image URL when the icon URL is null or empty, so an
            // ad without an icon shows its main image in both slots.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(adData.getIconUrl()) ? adData.getImgUrl() : adData.getIconUrl(), imgLogo);
            ImageLoader.getInstance().displayImage(adData.getImgUrl(), imgPoster);
            tvTitle.setText(adData.getTitle());
            tvDesc.setText(adData.getDesc());

            // Video ads show the media view over a transparent info background. Other patterns
            // hide the media view, which still keeps its space, and put the text on a gray
            // background.
            if (2 == adData.getAdPatternType()) {
                imgPoster.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                adInfoContainer.setVisibility(View.VISIBLE);
            } else {
                imgPoster.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.INVISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                adInfoContainer.setVisibility(View.VISIBLE);
            }

            // Only the logo, title, description and button are registered as clickable; the poster
            // and media view are not in this list.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(imgLogo);
            clickableViews.add(tvTitle);
            clickableViews.add(tvDesc);
            clickableViews.add(btnDownload);
            // The listed views are tied to this ad inside the NativeAdContainer from the inflated
            // layout.
            adData.bindAdToView(context, container, null, clickableViews);
            updateDownloadButton(btnDownload, adData);
        }

        /**
         * Non-app ads always show the browse label. For app ads, the status value picks a fixed
         * label, and any unlisted status also falls back to browse. Status 4 shows download
         * progress: for example, 37 becomes "37%", because %% prints a literal percent sign.
         */
        private void updateDownloadButton(Button btnDownload, NativeUnifiedADData adData) {
            if (!adData.isAppAd()) {
                btnDownload.setText("浏览");
                return;
            }
            switch (adData.getAppStatus()) {
                case 0:
                    btnDownload.setText("下载");
                    break;
                case 1:
                    btnDownload.setText("启动");
                    break;
                case 2:
                    btnDownload.setText("更新");
                    break;
                case 4:
                    int progress = adData.getProgress();
                    btnDownload.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    break;
                case 8:
                    btnDownload.setText("安装");
                    break;
                case 16:
                    btnDownload.setText("下载失败，重新下载");
                    break;
                default:
                    btnDownload.setText("浏览");
                    break;
            }
        }
    }
}
