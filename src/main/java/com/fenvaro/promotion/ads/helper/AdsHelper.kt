/*
 * Loads and shows banner, interstitial, native, rewarded and app-open ads by walking the ordered
 * `source` list. Each source hands back its ad object for a type code: 0 banner, 1 interstitial, 2
 * native, 3 rewarded and 4 app-open. Each load chain shares one ListIterator between a chain
 * method and its private callback class, whose onFailed re-enters the chain method to advance to
 * the next source until one loads or the last one fails. The display rule gates every chain except
 * the rewarded one using the persisted open count `time`, and also decides what showAdIfAvailable
 * may show. A process lifecycle observer restores the count on create and tries an app-open ad
 * over the activity in `activityRef` on each return to the foreground.
 */
package com.fenvaro.promotion.ads.helper

import adtype.AppOpenAds
import adtype.BannerAds
import adtype.InterstitialAds
import adtype.NativeAds
import adtype.RewardedAds
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import callback.AdsSourceProvider
import callback.AppOpenLoadCallback
import callback.AppOpenShowCallback
import callback.BannerLoadCallback
import callback.LoadCallback
import callback.NativeLoadCallback
import callback.RewardedLoadCallback
import callback.RewardedShowCallback
import callback.ShowCallback
import common.SimpleActivityLifecycleCallbacks
import common.SingletonHolder
import ads.AdHandle
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.min
import rule.AdsDisplayRule
import rule.DefaultAdsDisplayRule
import sources.AdsSource
import utils.ActivityUtils
import utils.DensityUtils
import utils.ScreenUtils
import utils.SourceUtils

/**
 * 广告管理类
 *
 * 广告类型：0 banner，1 插屏，2 原生，3 激励，4 开屏
 *
 * @param application [Application]
 */
class AdsHelper private constructor(private val application: Application) : LifecycleEventObserver {

    /**
     * 获取本地保存配置的SharedPreferences
     */
    private val prefs = application.getSharedPreferences("ads_helper_config", Context.MODE_PRIVATE)

    /**
     * 所有广告来源集合，按照顺序加载/显示，直到得到结果
     */
    internal val source = mutableListOf<AdsSource>()

    /**
     * 不显示开屏广告的Activity
     */
    private val excludedActivities = mutableListOf<Class<out Activity>>()

    /**
     * 是否启用开屏广告
     */
    private var appOpenEnabled = true

    /**
     * 没有显示规则接口时的默认显示规则参数
     */
    private var defaultDisplayRule: Int

    /**
     * 广告显示规则
     */
    var displayRule: AdsDisplayRule
        /**
         * Only init and onAppOpened replace the rule, so outside code can read the current rule
         * but never swap it.
         */
        private set

    /**
     * 获取Activity的弱引用
     * 在开屏广告中使用
     */
    private var activityRef: WeakReference<Activity>? = null

    //是否跳过下一次开屏广告显示
    private var skipStart = false

    //App打开次数
    private var time = 0

    /**
     * 获取原生广告容器
     */
    var container: FrameLayout? = null
        /**
         * Only loadNativeAd sets this and only clearNative nulls it, so it exposes the FrameLayout
         * the current default native ad was loaded into.
         */
        private set

    /**
     * 原生广告句柄
     */
    private var nativeHandle: AdHandle? = null

    /**
     * banner 广告句柄
     */
    private var bannerHandle: AdHandle? = null

    /**
     * banner 广告载体
     */
    private var bannerContainer: FrameLayout? = null

    /**
     * defaultDisplayRule must be assigned in both branches before the displayRule block reads it.
     * Without AdsSourceProvider, `source` stays empty and defaultDisplayRule is 4, so every method
     * guarded by source.isEmpty() returns at once.
     */
    init {
        if (application is AdsSourceProvider) {
            source.clear()
            defaultDisplayRule = application.adsDisplayRuleType()
            // Read only once here, so a later change to this preference does not reorder `source`
            // for the life of the singleton.
            val firstSourcePreferred = SourceUtils.isFirstSourcePreferred()
            val sources = application.adsSources()
            excludedActivities.clear()
            excludedActivities.add(AppOpenAdsActivity::class.java)
            sources.forEach {
                //来源类型4629在需要时放到最前面
                if (it.getSourceType() == 4629 && firstSourcePreferred) {
                    // Inserting at index 0 moves a source of type 4629 ahead of everything added
                    // so far. For example, sources [A, B(4629), C] with the flag on become [B, A,
                    // C]; if several have that type, the last one added ends up first.
                    source.add(0, it)
                } else {
                    source.add(it)
                }
                // Every source's excluded activities are collected, whatever its position in
                // `source`.
                excludedActivities.addAll(it.getExcludeAppOpenActivities())
            }
            // The application's own exclusions are added after all source exclusions; duplicates
            // are kept, which is harmless for the none/isInstance check in onAppOpenStart.
            val activities = application.excludeAppOpenAdsActivities()
            excludedActivities.addAll(activities)
        } else {
            defaultDisplayRule = 4
        }
        //设置当前显示广告规则
        displayRule = if (application is AdsDisplayRuleProvider) {
            application.adsDisplayRule()
        } else {
            DefaultAdsDisplayRule(defaultDisplayRule)
        }
        //注册Activity生命周期监听器，为了设置 activityRef
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                // While an app-open ad is loaded, the ad's own activity does not replace the
                // activity the ad should be shown over.
                if (!isAppOpenLoaded() || activity !is AppOpenAdsActivity) {
                    activityRef?.clear()
                    activityRef = WeakReference(activity)
                }
            }
        })
        // The observer is added last, after displayRule is set. A late-added lifecycle observer
        // can receive catch-up ON_CREATE and ON_START events at once, and onAppOpenStart needs the
        // rule ready when they arrive.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * 根据显示规则显示插屏广告或自定义广告
     *
     * @param activity [Activity]
     * @param scene 场景值
     * @param callback [ShowCallback]
     * @return 是否显示
     */
    @JvmOverloads
    fun showAdIfAvailable(
        activity: Activity,
        scene: String = "",
        callback: ShowCallback? = null
    ): Boolean {
        // Interstitial wins when the rule allows it; custom ads are considered only after the rule
        // refuses the interstitial. customAdsEnabled is false whenever the application is not an
        // AdsDisplayRuleProvider. For example, if no interstitial is loaded and the rule then
        // allows custom ads, the provider's showCustomAds result is returned.
        val interstitialLoaded = isInterstitialLoaded()
        val customAdsEnabled = (application as? AdsDisplayRuleProvider)?.isCustomAdsEnabled() ?: false
        val isShow = if (displayRule.canShowInterstitial(interstitialLoaded)) {
            showInterstitialOn(activity, scene, callback)
        } else if (displayRule.canShowCustomAds(customAdsEnabled)) {
            if (application is AdsDisplayRuleProvider) {
                // The wrapper gives showCustomAds a non-null ShowCallback even when the caller
                // passed null; it only forwards events.
                application.showCustomAds(activity, ShowCallbackWrapper(callback))
            } else false
        } else false
        return isShow
    }

    /**
     * 广告展示回调封装
     */
    private class ShowCallbackWrapper(private val callback: ShowCallback?) : ShowCallback {

        override fun onDismissed() {
            callback?.onDismissed()
        }

        override fun onShown() {
            callback?.onShown()
        }
    }

    /**
     * 在指定的 [Activity] 上显示已加载的插屏广告
     *
     * @param activity [Activity]
     * @param scene 场景值
     * @param callback [ShowCallback]
     * @return 是否成功显示
     */
    fun showInterstitialOn(
        activity: Activity,
        scene: String,
        callback: ShowCallback?,
    ): Boolean {
        // Returns false without touching any source when no source reports an interstitial loaded
        // at placement 100.
        if (!isInterstitialLoaded()) return false
        // One DelayedShowCallback serves every attempt, so whichever source finally shows reports
        // its dismissal through it.
        val delayedCallback = DelayedShowCallback(callback, this, activity)
        for (b in source) {
            val ad = b.getAds(1)
            if (ad is InterstitialAds) {
                // The first source whose show returns true ends the loop. Sources that refuse are
                // skipped, and the method returns false if every one refuses.
                if (ad.show(activity, 100, scene, delayedCallback)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 插屏广告显示回调封装
     */
    private class DelayedShowCallback(
        private val callback: ShowCallback?,
        private val helper: AdsHelper,
        private val activity: Activity,
    ) :
        ShowCallback {

        override fun onDismissed() {
            callback?.onDismissed()
            //广告关闭后，延迟1s加载新的插屏广告
            Handler(Looper.getMainLooper()).postDelayed({ helper.showInterstitialAt(activity) }, 1_000)
        }

        override fun onShown() {
            callback?.onShown()
        }
    }

    /**
     * 加载插屏广告
     *
     * @param context [Context]
     * @param callback [LoadCallback]
     */
    @JvmOverloads
    fun showInterstitialAt(context: Context, callback: LoadCallback<Unit>? = null) {
        // With no sources the caller's callback is never invoked.
        if (source.isEmpty()) {
            return
        }
        //从第一个广告源开始
        showInterstitialChain(context, source.listIterator(), 100, callback)
    }

    /**
     * 按广告来源顺序加载插屏广告
     */
    internal fun showInterstitialChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        placement: Int,
        callback: LoadCallback<Unit>?,
    ) {
        // The rule is consulted on every step, including retries from the callback, so it can end
        // a chain midway with "Rule interception".
        if (!displayRule.canLoadInterstitial(time)) {
            callback?.onFailed("Rule interception")
            return
        }
        if (iterator.hasNext()) {
            // The index is read before next() so the callback knows which source it is reporting
            // for.
            val idx = iterator.nextIndex()
            val data = iterator.next()
            val ad = data.getAds(1)
            (ad as? InterstitialAds)?.load(
                context,
                placement,
                data.getSourceType(),
                InterstitialChainCallback(callback, idx, this, context, iterator, placement),
            )
        }
    }

    /**
     * 用于记录插屏链中到达第几个广告来源了
     */
    private class InterstitialChainCallback(
        private val callback: LoadCallback<Unit>?,
        private val index: Int,
        private val helper: AdsHelper,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val placement: Int,
    ) :
        LoadCallback<Unit> {

        override fun onFailed(errorMsg: String) {
            // The index is compared with the current source size. With 3 sources, a failure at
            // index 0 or 1 moves the shared iterator on to the next source, and a failure at index
            // 2 sends that last error to the caller; earlier error messages are dropped.
            if (index >= helper.source.size - 1) {
                callback?.onFailed(errorMsg)
            } else {
                helper.showInterstitialChain(context, iterator, placement, callback)
            }
        }

        override fun onLoaded(result: Unit) {
            callback?.onLoaded(result)
        }
    }

    /**
     * 按广告来源顺序加载原生广告
     */
    internal fun showNativeChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        viewGroup: ViewGroup,
        placement: Int,
        scene: String,
        type: Int,
        nativeAdsFlag: Int,
        callback: NativeLoadCallback?,
    ) {
        if (!displayRule.canLoadNative(time)) {
            callback?.onFailed("Rule interception")
            return
        }
        if (iterator.hasNext()) {
            val idx = iterator.nextIndex()
            val data = iterator.next()
            val ad = data.getAds(2)
            (ad as? NativeAds)?.load(
                context,
                placement,
                data.getSourceType(),
                viewGroup,
                scene,
                type,
                nativeAdsFlag,
                NativeChainCallback(
                    callback,
                    idx,
                    this,
                    context,
                    iterator,
                    viewGroup,
                    placement,
                    scene,
                    type,
                    nativeAdsFlag
                ),
            )
        }
    }

    /**
     * 用于记录原生链中到达第几个广告来源了
     */
    private class NativeChainCallback(
        private val callback: NativeLoadCallback?,
        private val index: Int,
        private val helper: AdsHelper,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val group: ViewGroup,
        private val placement: Int,
        private val scene: String,
        private val type: Int,
        private val flag: Int,
    ) : NativeLoadCallback {

        override fun onAdClicked() {
            callback?.onAdClicked()
        }

        /**
         * With no caller callback, auto-show defaults to true.
         */
        override fun isAutoShow(): Boolean = callback?.isAutoShow() ?: true

        override fun onAdClosed() {
            callback?.onAdClosed()
        }

        /**
         * Uses the same last-source test as the interstitial chain. Each retry reuses the same
         * container, placement, scene, type and flag, so the next source loads into the same
         * ViewGroup.
         */
        override fun onFailed(errorMsg: String) {
            if (index >= helper.source.size - 1) {
                callback?.onFailed(errorMsg)
            } else {
                helper.showNativeChain(
                    context,
                    iterator,
                    group,
                    placement,
                    scene,
                    type,
                    flag,
                    callback
                )
            }
        }

        override fun onLoaded(result: AdHandle) {
            callback?.onLoaded(result)
        }
    }

    /**
     * 使用默认原生广告位加载原生广告
     */
    private fun showNativeDefault(
        context: Context,
        viewGroup: ViewGroup,
        scene: String = "",
        type: Int = 0,
        withFlag: Boolean = false,
        callback: NativeLoadCallback? = null,
    ) {
        if (source.isEmpty()) {
            return
        }
        // The flag passed on as nativeAdsFlag is either the layout resource id or 0.
        val flag = if (withFlag) R.layout.ads_helper_native_layout else 0
        showNativeChain(
            context, source.listIterator(), viewGroup, 308, scene, type, flag, callback
        )
    }

    /**
     * 在指定的容器中加载原生广告
     *
     * @param context [Context]
     * @param container 放置原生广告的容器
     * @param scene 场景值
     * @param type 样式
     * @param showAdFlag 是否使用原生广告布局
     * @param callback [NativeLoadCallback]
     */
    fun showNativeAt(
        context: Context,
        container: ViewGroup,
        scene: String,
        type: Int,
        showAdFlag: Boolean,
        callback: NativeLoadCallback?,
    ) {
        if (source.isEmpty()) {
            return
        }
        val flag = if (showAdFlag) R.layout.ads_helper_native_layout else 0
        showNativeChain(
            context, source.listIterator(), container, 302, scene, type, flag, callback
        )
    }

    /**
     * 清除之前的原生广告，并在新的容器中加载原生广告
     */
    @JvmOverloads
    fun loadNativeAd(context: Context, scene: String = "", callback: NativeLoadCallback? = null) {
        if (source.isEmpty()) {
            return
        }
        // Clearing first releases and destroys the previous default native ad while `container`
        // still points at it, before a new container replaces it.
        clearNative()
        val container = FrameLayout(context)
        this.container = container
        // The wrapper keeps the loaded handle so clearNative can destroy it later; failures are
        // only forwarded.
        showNativeDefault(context, container, scene, callback = object : NativeLoadCallback {
            override fun onFailed(errorMsg: String) {
                callback?.onFailed(errorMsg)
            }

            override fun onLoaded(result: AdHandle) {
                nativeHandle = result
                callback?.onLoaded(result)
            }
        })
    }

    private fun prepareNative(viewGroup: ViewGroup) {
        // Placement 308 is the one showNativeDefault loads with, so this release targets ads that
        // came from loadNativeAd.
        prepareNatives(308, viewGroup)
    }

    private fun prepareNatives(placement: Int, group: ViewGroup) {
        // Release is called on every source's native ad object, not just the one that loaded, and
        // sources without NativeAds are skipped.
        source.forEach {
            (it.getAds(2) as? NativeAds)?.release(
                placement,
                group,
            )
        }
    }

    /**
     * 将已加载的原生广告绑定到指定的 [View]
     *
     * @param adsHolder [AdHandle]
     * @param nativeAdView 原生广告 [View]
     */
    fun attachNativeAd(adsHolder: AdHandle, nativeAdView: View) {
        if (source.isEmpty()) {
            return
        }
        // Attaching uses placement 305, the same one showNativeLimited loads with.
        tryAttachNativeAd(source.listIterator(), 305, adsHolder, nativeAdView)
    }

    /**
     * 依次尝试各广告来源，直到有一个绑定成功
     */
    private fun tryAttachNativeAd(
        iterator: ListIterator<AdsSource>,
        placement: Int,
        adsHolder: AdHandle,
        nativeAdView: View,
    ) {
        if (iterator.hasNext()) {
            val idx = iterator.nextIndex()
            val ad = iterator.next().getAds(2) as? NativeAds
            // Recursion stops at the first source whose attach returns true. A source with no
            // NativeAds counts as a failed attach, and after the last index the method gives up
            // without any signal.
            if ((ad == null || !ad.attach(placement, adsHolder, nativeAdView)) && idx < source.size - 1) {
                tryAttachNativeAd(iterator, placement, adsHolder, nativeAdView)
            }
        }
    }

    /**
     * 加载指定条数的原生广告，最多5条
     *
     * @param count 加载数量，最大值5
     * @param scene 场景值
     * @param type 样式
     * @param callback 回调接口
     */
    fun showNativeLimited(
        context: Context,
        count: Int,
        scene: String,
        type: Int,
        callback: NativeLoadCallback,
    ) {
        if (source.isEmpty()) {
            return
        }
        // The count is capped at 5, so 8 becomes 5 and 3 stays 3.
        val min = min(5, count)
        //从第一个广告来源开始
        showNativeLimitChain(
            context,
            source.listIterator(),
            305,
            min,
            scene,
            type,
            callback,
        )
    }

    /**
     * 用于记录多条原生广告链中到达第几个广告来源了
     *
     * @param counter 当前广告来源已成功加载的广告数量
     * @param index 该广告来源的索引
     * @param count 需要加载的广告数量
     * @param placement 广告位
     */
    private class NativeLimitChainCallback(
        private val callback: NativeLoadCallback,
        private val counter: Ref.IntRef,
        private val index: Int,
        private val helper: AdsHelper,
        private val count: Int,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val placement: Int,
        private val scene: String,
        private val type: Int,
    ) : NativeLoadCallback {

        override fun onAdClosed() {
            callback.onAdClosed()
        }

        override fun onFailed(errorMsg: String) {
            if (index >= helper.source.size - 1) {
                callback.onFailed(errorMsg)
            } else {
                // The next source is asked only for what is still missing. For example, with count
                // 5, a source that delivered 2 ads before failing makes the next source load 3.
                helper.showNativeLimitChain(
                    context, iterator, placement, count - counter.element, scene, type, callback
                )
            }
        }

        override fun onLoaded(result: AdHandle) {
            callback.onLoaded(result)
            // The caller is told first and then the per-source counter rises; the count used for
            // the next source is based on this counter.
            counter.element++
        }
    }

    /**
     * 按广告来源顺序加载多条原生广告
     */
    internal fun showNativeLimitChain(
        context: Context, iterator: ListIterator<AdsSource>, placement: Int, count: Int,
        scene: String, type: Int, callback: NativeLoadCallback,
    ) {
        if (!displayRule.canLoadNative(time)) {
            callback.onFailed("Rule interception")
            return
        }
        if (iterator.hasNext()) {
            // A new IntRef per source means `counter` only counts ads from the current source; the
            // already-reduced `count` carries earlier sources' results forward.
            val counter = Ref.IntRef()
            val idx = iterator.nextIndex()
            val data = iterator.next()
            val ad = data.getAds(2)
            (ad as? NativeAds)?.loadMultiple(
                context,
                placement,
                data.getSourceType(),
                count,
                scene,
                type,
                NativeLimitChainCallback(
                    callback,
                    counter,
                    idx,
                    this,
                    count,
                    context,
                    iterator,
                    placement,
                    scene,
                    type,
                ),
            )
        }
    }

    /**
     * 清除原生广告
     */
    fun clearNative() {
        // Release must happen while `container` is still set, because the later lines drop it. The
        // handle is destroyed and the views removed only after all sources have released placement
        // 308.
        container?.let { prepareNative(it) }
        nativeHandle?.destroy()
        nativeHandle = null
        container?.removeAllViews()
        container = null
    }

    /**
     * Releases the native ad that showNativeAt put in the container (placement 302); the caller
     * empties the container afterwards.
     */
    fun releaseNative(viewGroup: ViewGroup) {
        // Placement 302 matches showNativeAt, so this releases only ads loaded through that entry
        // point.
        prepareNatives(302, viewGroup)
    }

    /**
     * 清除之前的 banner 广告，并在新的容器中加载 banner 广告，
     * 根据屏幕剩余高度选择广告位
     *
     * @param context [Context]
     * @param scene 场景值
     * @param callback [BannerLoadCallback]
     */
    @JvmOverloads
    fun loadBannerAd(
        context: Context,
        scene: String = "",
        callback: BannerLoadCallback? = null,
    ) {
        if (source.isEmpty()) {
            return
        }
        // The previous banner's handle is destroyed and its container dropped before a new
        // FrameLayout is made.
        clearBanner()
        bannerContainer = FrameLayout(context)
        val resources = context.resources
        val bannerH = bannerHeight(context)
        // The usable height is the screen height minus the status bar and the dimen offset. For
        // example, 1920 − 60 − 100 = 1760 px; if that is below bannerHeight, placement 203 is
        // used, otherwise 204.
        val useH = resources.displayMetrics.heightPixels - ScreenUtils.getStatusBarHeight(context) -
                resources.getDimensionPixelSize(R.dimen.ads_helper_banner_offset)
        val placeType: Int = if (useH < bannerH) {
            203
        } else {
            204
        }
        val iterator = source.listIterator()
        // Height is passed as −1, and alignParent and selfAlign keep their default of 0.
        showBannerChain(
            context, iterator, bannerContainer!!, placeType, scene, -1,
            callback = object : BannerLoadCallback {
                override fun onFailed(errorMsg: String) {
                    callback?.onFailed(errorMsg)
                }

                override fun onLoaded(result: AdHandle) {
                    // The handle is kept so clearBanner can destroy it on the next load or on
                    // onAppOpened.
                    bannerHandle = result
                    callback?.onLoaded(result)
                }
            })
    }

    /**
     * 清除 banner 广告
     */
    fun clearBanner() {
        // Destroys the held handle and empties the container, but does not call release on the
        // sources; releaseBanner does that separately.
        bannerHandle?.destroy()
        bannerHandle = null
        bannerContainer?.removeAllViews()
        bannerContainer = null
    }

    fun releaseBanner(viewGroup: ViewGroup) {
        // Placement 200 matches showBannerAt, so this releases banners loaded into caller-supplied
        // containers.
        releaseBanners(200, viewGroup)
    }

    private fun releaseBanners(placement: Int, group: ViewGroup) {
        for (b in source) {
            // Sources whose type-0 ad is not a BannerAds are skipped, not treated as an error.
            val ad = b.getAds(0) as? BannerAds ?: continue
            ad.release(placement, group)
        }
    }

    /**
     * 按广告来源顺序加载 banner 广告
     */
    internal fun showBannerChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        viewGroup: ViewGroup,
        placement: Int,
        scene: String,
        height: Int,
        alignParent: Int = 0,
        selfAlign: Int = 0,
        callback: BannerLoadCallback?,
    ) {
        // Every banner step, including retries from BannerChainCallback, is checked against the
        // rule with the current open count.
        if (!displayRule.canLoadBanner(time)) {
            callback?.onFailed("Rule interception")
            return
        }
        if (iterator.hasNext()) {
            val idx = iterator.nextIndex()
            val data = iterator.next()
            val ad = data.getAds(0)
            (ad as? BannerAds)?.load(
                context,
                placement,
                data.getSourceType(),
                viewGroup,
                scene,
                height,
                alignParent,
                selfAlign,
                BannerChainCallback(
                    callback,
                    idx,
                    this,
                    context,
                    iterator,
                    viewGroup,
                    placement,
                    scene,
                    height,
                    alignParent,
                    selfAlign
                ),
            )
        }
    }

    /**
     * 用于记录 banner 链中到达第几个广告来源了
     */
    private class BannerChainCallback(
        val callback: BannerLoadCallback?,
        val index: Int,
        val helper: AdsHelper,
        val context: Context,
        val iterator: ListIterator<AdsSource>,
        val viewGroup: ViewGroup,
        val placement: Int,
        val scene: String,
        val height: Int,
        val alignParent: Int,
        val selfAlign: Int,
    ) : BannerLoadCallback {

        override fun onAdClicked() {
            callback?.onAdClicked()
        }

        override fun isAutoShow(): Boolean = callback?.isAutoShow() ?: true

        override fun onFailed(errorMsg: String) {
            if (index >= helper.source.size - 1) {
                callback?.onFailed(errorMsg)
            } else {
                helper.showBannerChain(
                    context,
                    iterator,
                    viewGroup,
                    placement,
                    scene,
                    height,
                    alignParent,
                    selfAlign,
                    callback,
                )
            }
        }

        override fun onLoaded(result: AdHandle) {
            callback?.onLoaded(result)
        }
    }

    /**
     * 在指定的 [ViewGroup] 容器中加载 banner 广告
     *
     * @param context [Context]
     * @param container [ViewGroup]
     * @param scene 场景值
     * @param callback [BannerLoadCallback]
     */
    @JvmOverloads
    fun showBannerAt(
        context: Context,
        container: ViewGroup,
        scene: String = "",
        placeType: Int = -1,
        callback: BannerLoadCallback? = null,
    ) {
        if (source.isEmpty()) {
            return
        }
        //从第一个广告源开始
        showBannerChain(
            context,
            source.listIterator(),
            container,
            200,
            scene,
            placeType,
            callback = callback,
        )
    }

    /**
     * 是否已加载开屏广告
     */
    fun isAppOpenLoaded(): Boolean {
        // Returns true as soon as any source's app-open ad reports loaded at placement 500; the
        // activity callback in init uses this result.
        for (b in source) {
            val ad = b.getAds(4)
            if (ad is AppOpenAds) {
                if (ad.isLoaded(500)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The public check is fixed to placement 100, the placement that showInterstitialOn and
     * showInterstitialChain use.
     */
    fun isInterstitialLoaded(): Boolean {
        return isInterstitialLoaded(100)
    }

    private fun isInterstitialLoaded(placement: Int): Boolean {
        for (b in source) {
            val ad = b.getAds(1)
            if (ad is InterstitialAds && ad.isLoaded(placement)) {
                return true
            }
        }
        return false
    }

    fun isInterstitialReady(): Boolean {
        return isInterstitialReady(100)
    }

    /**
     * Readiness comes from InterstitialAds.isReady, which is queried separately from isLoaded; any
     * one ready source makes this true.
     */
    private fun isInterstitialReady(placement: Int): Boolean {
        for (b in source) {
            val ad = b.getAds(1)
            if (ad is InterstitialAds && ad.isReady(placement)) {
                return true
            }
        }
        return false
    }

    /**
     * 加载激励广告
     */
    fun loadRewarded(context: Context, callback: RewardedLoadCallback?) {
        if (source.isEmpty()) {
            return
        }
        // Placement 400 is also the one that hasRewarded and loadRewardedAd check.
        showRewardedChain(context, source.listIterator(), 400, callback)
    }

    /**
     * 显示已加载的激励广告
     */
    fun loadRewardedAd(
        activity: Activity,
        scene: String,
        callback: RewardedShowCallback,
    ) {
        // Returns without any callback when no source has a rewarded ad loaded.
        if (!hasRewarded()) {
            return
        }
        for (value in source) {
            val ad = value.getAds(3)
            if (ad is RewardedAds) {
                // Stops after the first source whose show succeeds, so at most one rewarded ad is
                // shown per call.
                if (ad.show(activity, 400, scene, callback)) {
                    break
                }
            }
        }
    }

    internal fun showRewardedChain(
        context: Context,
        listIterator: ListIterator<AdsSource>,
        placement: Int,
        callback: RewardedLoadCallback?,
    ) {
        // Unlike the other chains, this step never consults displayRule, so rewarded loads are not
        // limited by the open count.
        if (listIterator.hasNext()) {
            val idx = listIterator.nextIndex()
            val data = listIterator.next()
            val ad = data.getAds(3)
            (ad as? RewardedAds)?.load(
                context,
                placement,
                data.getSourceType(),
                RewardedChainCallback(
                    callback,
                    idx,
                    this,
                    context,
                    listIterator,
                    placement,
                ),
            )
        }
    }

    /**
     * 用于记录激励链中到达第几个广告来源了
     */
    private class RewardedChainCallback(
        private val callback: RewardedLoadCallback?,
        private val index: Int,
        private val helper: AdsHelper,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val placement: Int,
    ) : RewardedLoadCallback {

        override fun onFailed(errorMsg: String) {
            // Uses the same last-source test as the other chains: only the last source's failure
            // reaches the caller.
            if (index >= helper.source.size - 1) {
                callback?.onFailed(errorMsg)
            } else {
                helper.showRewardedChain(context, iterator, placement, callback)
            }
        }

        override fun onLoaded(result: Unit) {
            callback?.onLoaded(result)
        }
    }

    /**
     * 是否已经加载激励广告
     */
    fun hasRewarded(): Boolean {
        return hasRewardedLoaded(400)
    }

    private fun hasRewardedLoaded(placement: Int): Boolean {
        for (b in source) {
            val ad = b.getAds(3)
            if (ad is RewardedAds && ad.isLoaded(placement)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否可展示开屏广告
     */
    fun isAppOpenShowable(context: Context): Boolean {
        for (b in source) {
            val ad = b.getAds(4)
            if (ad is AppOpenAds) {
                if (ad.isShowable(context, 500)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 在指定的 [Activity] 中展示开屏广告
     *
     * @param activity [Activity]
     * @param callback [AppOpenShowCallback]
     */
    fun showAppOpen(activity: Activity, callback: AppOpenShowCallback? = null) {
        // The first source whose app-open ad is showable decides the result. If it can show in a
        // layout, showAppOpenInGroup gets a new FrameLayout; otherwise AppOpenAdsActivity is
        // started. If no source is showable, nothing happens.
        for (b in source) {
            val ad = b.getAds(4)
            if (ad is AppOpenAds) {
                if (ad.isShowable(activity, 500)) {
                    if (ad.canShowInLayout(500)) {
                        showAppOpenInGroup(activity, FrameLayout(activity), callback)
                    } else {
                        AppOpenAdsActivity.start(activity)
                    }
                    return
                }
            }
        }
    }

    /**
     * 在指定的 [ViewGroup] 中展示开屏广告，显示结束或失败后重新加载开屏广告
     *
     * @param activity [Activity]
     * @param viewGroup [ViewGroup]
     * @param callback [AppOpenShowCallback]
     */
    fun showAppOpenInGroup(
        activity: Activity,
        viewGroup: ViewGroup,
        callback: AppOpenShowCallback?,
    ) {
        for (b in source) {
            val ad = b.getAds(4)
            if (ad is AppOpenAds) {
                // show is called on each source's app-open ad in order, without a showable check,
                // and each call gets its own wrapper callback.
                ad.show(
                    activity,
                    500,
                    viewGroup,
                    object : AppOpenShowCallback {
                        override fun onDismissed() {
                            // A reload starts before the caller hears of the dismissal, so the
                            // next app-open ad begins loading whether or not the caller reacts.
                            preloadAppOpen()
                            callback?.onDismissed()
                        }

                        override fun onShowFailed(errorMsg: String) {
                            super.onShowFailed(errorMsg)
                            // A failed show also triggers a reload, so a failure does not leave
                            // the app without a pending app-open load.
                            preloadAppOpen()
                            callback?.onShowFailed(errorMsg)
                        }

                        override fun onShown() {
                            callback?.onShown()
                            //通知规则，已经显示
                            displayRule.onAppOpenShown()
                        }
                    },
                )
            }
            // The loop ends right after a source whose type is 4631; any other type lets later
            // sources get their show call too.
            if (isStopSource(b)) {
                return
            }
        }
    }

    /**
     * 加载开屏广告
     */
    fun preloadAppOpen() {
        // The application context is used so the load holds no activity. With a null callback, the
        // result is only visible through isAppOpenLoaded and isAppOpenShowable.
        showAppOpenChain(application, source.listIterator(), 500, null)
    }

    internal fun showAppOpenChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        placement: Int,
        callback: AppOpenLoadCallback?,
    ) {
        // The rule sees the persisted open count on every step of the app-open chain, so early app
        // opens can block loading altogether.
        if (!displayRule.canLoadAppOpen(time)) {
            callback?.onFailed("Rule interception")
            return
        }
        if (iterator.hasNext()) {
            val idx = iterator.nextIndex()
            val data = iterator.next()
            val ad = data.getAds(4)
            (ad as? AppOpenAds)?.load(
                context,
                placement,
                data.getSourceType(),
                AppOpenChainCallback(
                    callback,
                    idx,
                    this,
                    context,
                    iterator,
                    placement,
                ),
            )
        }
    }

    /**
     * 用于记录开屏链中到达第几个广告来源了
     */
    private class AppOpenChainCallback(
        private val callback: AppOpenLoadCallback?,
        private val index: Int,
        private val helper: AdsHelper,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val placement: Int,
    ) : AppOpenLoadCallback {

        override fun onFailed(errorMsg: String) {
            if (index >= helper.source.size - 1) {
                callback?.onFailed(errorMsg)
            } else {
                helper.showAppOpenChain(context, iterator, placement, callback)
            }
        }

        override fun onLoaded(result: Unit) {
            callback?.onLoaded(result)
        }
    }

    /**
     * App回到前台，加载并显示开屏广告
     */
    private fun onAppOpenStart() {
        // When app-open ads are disabled, this returns before the skip flag is consumed, so a
        // pending skipNextStart survives until an enabled start.
        if (!appOpenEnabled) {
            //不启用开屏广告
            return
        }
        // Preloading happens even when this start is skipped, so an ad can be ready for the next
        // return to the foreground.
        preloadAppOpen()
        if (skipStart) {
            //跳过本次开屏广告
            skipStart = false
            return
        }

        // Nothing is shown if no activity has started yet or the weak reference was cleared.
        val activity = activityRef?.get() ?: return
        // isInstance also matches subclasses of excluded classes.
        if (excludedActivities.none { it.isInstance(activity) }) {
            // Both the ActivityUtils check and the rule must agree; showAppOpen then makes its own
            // per-source showable check.
            if (ActivityUtils.isAppOpenAllowed(activity, activity.javaClass) && displayRule.canShowAppOpen()) {
                showAppOpen(activity)
            }
        }
    }

    /**
     * 跳过下一次 App 回到前台时的开屏广告
     */
    fun skipNextStart() {
        // The flag is one-shot: the next enabled onAppOpenStart clears it and shows nothing that
        // time.
        skipStart = true
    }

    fun setAppOpenEnabled(enabled: Boolean) {
        // Disabling also stops the preload that onAppOpenStart would otherwise start on each
        // foreground.
        appOpenEnabled = enabled
    }

    /**
     * 来源类型为4631时不再继续后面的来源
     */
    private fun isStopSource(b: AdsSource): Boolean {
        // Only showAppOpenInGroup reads this, to stop calling later sources.
        return b.getSourceType() == 4631
    }

    companion object {
        /**
         * [AdsHelper] 单例持有者
         */
        private val instanceHolder = SingletonHolder<AdsHelper, Application>(::AdsHelper)

        /**
         * 获取 [AdsHelper] 单例
         *
         * @param application [Application]
         * @return [AdsHelper]
         */
        @JvmStatic
        fun getInstance(application: Application): AdsHelper {
            // The private constructor is reachable only through this holder, so the registration
            // of lifecycle callbacks and the observer happens inside SingletonHolder's creation.
            return instanceHolder.getInstance(application)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // ProcessLifecycleOwner sends ON_CREATE once per process, so the saved count is
            // restored before the first ON_START; a missing key gives 0.
            time = prefs.getInt("app_open_time", 0)
        } else if (event == Lifecycle.Event.ON_START) {
            //App回到前台显示开屏广告
            onAppOpenStart()
        }
    }

    /**
     * 记录一次App打开，并重置显示规则和广告
     */
    fun onAppOpened() {
        // The count is raised in memory first and then written with apply, which saves
        // asynchronously. The rule is then rebuilt, so any state the old rule held is discarded.
        time++
        prefs.edit().putInt("app_open_time", time).apply()
        //更新显示规则
        displayRule = if (application is AdsDisplayRuleProvider) {
            application.adsDisplayRule()
        } else DefaultAdsDisplayRule(defaultDisplayRule)
        //清除广告
        clearBanner()
        // Banner and native ads are cleared before each source is reset, so held handles are
        // destroyed before the sources reset.
        clearNative()
        for (b in source) {
            b.reset()
        }
    }

    /**
     * 250 dp converted by DensityUtils; loadBannerAd compares the usable screen height against it.
     */
    fun bannerHeight(context: Context) = DensityUtils.dp2px(context, 250)
}
