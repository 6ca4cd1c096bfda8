/*
 * Renders the app's home-screen widgets from JSON kept in the "gecko_widgets" preferences. It also
 * holds general helpers for font XML parsing, looking up the WebView provider by reflection,
 * coroutine and channel plumbing, and registering webview_flutter_android pigeon channels.
 * updateAllWidgets drives the widget path. It reads the content pack once with loadContent, picks
 * a layout for each widget type, look and theme, and fills it through bindVerseView,
 * applyEngravingLayout, pickVerse and loadPlanProgress. It then attaches PendingIntents built by
 * openPendingIntent and broadcastPendingIntent. Every day-dependent choice goes through
 * todayEpochDay, so verse picks, shifts, memory due dates and plan ticks all agree on the same
 * local day.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.webkit.WebView
import android.widget.RemoteViews
import io.github.calrono.gecko_bible.MainActivity
import io.github.calrono.gecko_bible.R
import io.github.calrono.gecko_bible.MemoryWidget
import io.github.calrono.gecko_bible.PlanWidget
import io.github.calrono.gecko_bible.VerseWidget
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

abstract class WidgetUtils {

    constructor(host: LayoutManager) {
        Rect()
    }

    constructor()

    abstract fun current(): Any?

    abstract fun derive(value: String, origin: DeriveOrigin): WidgetUtils

    companion object {

        @JvmField
        var pendingState: Triple<Any?, Any?, Any?>? = null

        @JvmField
        var cachedDay = 0L

        @JvmField
        var reflectMethod: Method? = null

        @JvmField
        var reflectMethodAlt: Method? = null

        @JvmField
        var reflectMethodExtra: Method? = null

        @JvmField
        val resumeToken = NamedToken("RESUME_TOKEN", 3)

        @JvmField
        val fallbackHolder = FallbackHolder(22)

        @JvmField
        val emptyState = Triple(null, null, null)

        @JvmField
        val firstTag = byteArrayOf(48, 49, 53, 0)

        @JvmField
        val secondTag = byteArrayOf(48, 49, 48, 0)

        @JvmField
        val thirdTag = byteArrayOf(48, 48, 57, 0)

        @JvmField
        val fourthTag = byteArrayOf(48, 48, 53, 0)

        @JvmField
        val fifthTag = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val sixthTag = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val seventhTag = byteArrayOf(48, 48, 50, 0)

        /**
         * Seven view ids, matched by position to the seven characters of a plan day's "seals"
         * string in the page look of the plan widget. The order here must follow the order of that
         * string.
         */
        @JvmField
        val sealViewIds = intArrayOf(
            2131296378, 2131296379, 2131296380, 2131296381,
            2131296382, 2131296383, 2131296384,
        )

        @JvmStatic
        fun setViewVisible(views: RemoteViews, id: Int, visible: Boolean) {
            // GONE rather than INVISIBLE, so a hidden view gives its space back to the layout. The
            // resume words look sets INVISIBLE directly where the space has to stay.
            views.setViewVisibility(id, if (visible) View.VISIBLE else View.GONE)
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun skipSubtree(parser: XmlPullParser) {
            // Must be called with the parser on a START_TAG, because depth 1 stands for that open
            // tag. Each nested start adds one and each end removes one, so the loop stops right
            // after the matching END_TAG. For <a><b/></a> starting at <a>: <b> makes 2, </b> makes
            // 1 and </a> makes 0.
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--

                    XmlPullParser.START_TAG -> depth++
                }
            }
        }

        // Stored log of checked plan days; unreadable or missing data yields an empty log.
        @JvmStatic
        fun loadTicks(context: Context): JSONArray {
            // loadPlanProgress reads each entry as an object with "plan" and "day" fields and
            // drops entries that are not objects.
            val raw = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).getString("ticks", null)
            return raw?.let { runCatching { JSONArray(it) }.getOrNull() } ?: JSONArray()
        }

        // Days since the epoch, counted in local time.
        @JvmStatic
        fun todayEpochDay(): Long {
            val now = System.currentTimeMillis()
            // The zone offset is added before dividing, so the day rolls over at local midnight.
            // At UTC+2, 23:30 UTC is 01:30 local and already counts as the next day.
            // getOffset(now) includes any daylight saving in force at that instant, and the
            // division by 86,400,000 ms per day truncates.
            return (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS
        }

        /**
         * Strings longer than 127 characters are cut to their first 127; shorter or equal ones are
         * returned unchanged.
         */
        @JvmStatic
        fun clampLength(s: String) = if (s.length <= 127) s else s.substring(0, 127)

        // Verse of the day from the content pack, moved on by the given shift.
        @JvmStatic
        fun pickVerse(content: JSONObject?, shift: Int): JSONObject? {
            // Missing content, a missing "verses" array and an empty array all give null. The
            // empty check also keeps the modulo below from dividing by zero.
            val verses = content?.optJSONArray("verses") ?: return null
            if (verses.length() == 0) return null
            // The index is (day + shift) mod count, so the pick advances one verse per local day
            // and wraps around. With day 20001, shift 1 and 7 verses: 20002 % 7 = 3. An entry that
            // is not an object gives null through optJSONObject.
            return verses.optJSONObject(((todayEpochDay() + shift) % verses.length()).toInt())
        }

        // Runs the block with the given context's thread state installed, restoring it afterwards.
        @JvmStatic
        fun invokeInContext(
            context: ExecutionContext,
            value: Any?,
            countOrElement: Any?,
            block: SuspendBlock,
            continuation: Continuation<Any?>,
        ): Any? {
            // The value returned by enterContext is kept so that restoreContext in the finally block receives it
            // even when checkArity or the block throws. The result is returned only after that call.
            val oldValue = CoroutineUtils.enterContext(context, countOrElement)
            val result: Any?
            try {
                // The block receives a ScopeContinuation built from the context and the caller's
                // continuation, not the continuation itself.
                val frame = ScopeContinuation(context, continuation)
                CoroutineSupport.checkArity(2, block)
                result = block.invoke(value, frame)
            } finally {
                CoroutineUtils.restoreContext(context, oldValue)
            }
            return result
        }

        // Opens the app, optionally pointing it at a passage.
        @JvmStatic
        fun openPendingIntent(context: Context, requestCode: Int, target: String, verse: JSONObject?): PendingIntent {
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
            // stacking a new copy. NEW_TASK is needed because widgets start it from a non-activity
            // context. "gecko.open" carries the target chosen by updateAllWidgets: "passage",
            // "today", "resume" or "memory".
            val intent = Intent(context, MainActivity::class.java)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                .putExtra("gecko.open", target)
            // Book, chapter and verse go through optInt, so a verse object missing any of them
            // sends 0 for that field.
            if (verse != null) {
                intent.putExtra("gecko.book", verse.optInt("book"))
                intent.putExtra("gecko.chapter", verse.optInt("chapter"))
                intent.putExtra("gecko.verse", verse.optInt("verse"))
            }
            // Extras are not part of PendingIntent matching, so FLAG_UPDATE_CURRENT overwrites the
            // extras of an earlier PendingIntent with the same request code. updateAllWidgets
            // passes the widget type ordinal, giving each type its own slot. FLAG_IMMUTABLE stops
            // the launcher holding it from changing the intent.
            return PendingIntent.getActivity(
                context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }

        // Wide cells show the side image and reserve room for it at the end of the text column.
        @JvmStatic
        fun applyEngravingLayout(context: Context, views: RemoteViews, size: WidgetSize, bottomPad: Int) {
            val width = size.width
            // 240 dp is the width cutoff for "wide". The same value appears in bindVerseView and
            // in the art look of the plan widget.
            val wide = width >= 240
            setViewVisible(views, 2131296364, wide)
            // The end padding is 62% of the height, kept between 96 dp and 42% of the width. At
            // 320 × 170, 105 already fits within 96..134. At 240 × 200, 124 is capped to 100.
            // Because wide means width ≥ 240, the upper bound is at least 100, so coerceIn never
            // gets a minimum above its maximum. Narrow cells get a fixed 18 dp.
            val end = if (wide) (size.height * 0.62f).toInt().coerceIn(96, width * 42 / 100) else 18
            // All four paddings are in dp and go through dpToPx, which truncates. Start and top
            // stay at 18 and 12 dp, and the bottom comes from the caller.
            views.setViewPadding(
                2131296366,
                dpToPx(context, 18),
                dpToPx(context, 12),
                dpToPx(context, end),
                dpToPx(context, bottomPad),
            )
        }

        /**
         * Each action gets its own PendingIntent, because actions take part in intent matching.
         * FLAG_UPDATE_CURRENT reuses that PendingIntent on every redraw instead of creating a new
         * one.
         */
        @JvmStatic
        fun broadcastPendingIntent(
            context: Context,
            requestCode: Int,
            receiver: Class<*>,
            action: String,
        ): PendingIntent =
            PendingIntent.getBroadcast(
                context, requestCode,
                Intent(context, receiver).setAction(action),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        @JvmStatic
        fun newProxy(clazz: Class<*>, invocationHandler: InvocationHandler?): Any? {
            // A null handler returns null without building a proxy. Proxy.newProxyInstance
            // requires clazz to be an interface visible from this class's loader and throws
            // IllegalArgumentException otherwise. The cast then returns the proxy typed as clazz.
            return if (invocationHandler == null) null else clazz.cast(
                Proxy.newProxyInstance(
                    WidgetUtils::class.java.classLoader,
                    arrayOf(clazz),
                    invocationHandler,
                )
            )
        }

        // True when the activity is not exported or was launched by this app itself.
        @JvmStatic
        fun isCalledFromSelf(activity: Activity): Boolean {
            // An activity that is not exported cannot be started by other apps, so that case
            // returns true at once. A failed lookup drops through to the caller checks.
            try {
                val packageManager = activity.packageManager
                val componentName = activity.componentName
                if (packageManager != null && componentName != null &&
                    !packageManager.getActivityInfo(componentName, 0).exported
                ) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Fall back to the caller checks below.
            } catch (e: NullPointerException) {
                // Fall back to the caller checks below.
            }
            // From API 34 the platform reports the uid that launched the activity, and it is
            // compared with this process's uid.
            if (Build.VERSION.SDK_INT >= 34) {
                return activity.launchedFromUid == android.os.Process.myUid()
            }
            // Below API 34, callingPackage is only set when the activity was started for a result.
            // A plain startActivity therefore gives null and leads to false here, even when the
            // starter is this app.
            val callingPackage = activity.callingPackage
            if (callingPackage != null) {
                return callingPackage == activity.packageName
            }
            return false
        }

        @JvmStatic
        fun loadContent(context: Context): JSONObject? {
            // "content" holds the whole content pack that every widget reads. A missing key or
            // unparsable JSON gives null, which callers treat as nothing to show rather than as an
            // error.
            val raw = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).getString("content", null)
            return raw?.let { runCatching { JSONObject(it) }.getOrNull() }
        }

        @JvmStatic
        fun forOrientation(host: LayoutManager, orientation: Int): WidgetUtils? {
            // Orientations 0 and 1 both return a HostOrientationHelper built from the host. Any
            // other value calls WarningLog.warn with a message and returns null.
            if (orientation != 0) {
                if (orientation == 1) {
                    return HostOrientationHelper(host)
                }
                WarningLog.warn("invalid orientation")
                return null
            }
            return HostOrientationHelper(host)
        }

        // Fills the verse views of a widget for the given look, including share and next-verse buttons.
        @JvmStatic
        fun bindVerseView(
            context: Context,
            views: RemoteViews,
            look: String,
            verse: JSONObject,
            size: WidgetSize,
            label: String,
        ) {
            val height = size.height
            val text = verse.optString("text")
            val longText = text.length > 140
            val reference = verse.optString("ref")
            val original = verse.optString("original")
            val width = size.width
            // "initial" is read only on wide cells. On narrow ones it stays empty, so the page
            // look falls back to the full text.
            val initial = if (width >= 240) verse.optString("initial") else ""
            val words = look == "words"
            val wide = width >= 240
            // The "original" line appears only when it is present and the cell is tall enough: 140
            // dp for the words look, 170 dp otherwise. A narrow cell in the engraving look never
            // shows it.
            val showOriginal = original.length > 0 && height >= (if (words) 140 else 170) &&
                (wide || look != "engraving")
            // When the page look has an initial, it gets its own view and the main text view
            // receives the "rest" field instead of the full text.
            if (look == "page") {
                setViewVisible(views, 2131296369, initial.length > 0)
                views.setTextViewText(2131296369, initial)
                views.setTextViewText(2131296387, if (initial.length > 0) verse.optString("rest") else text)
            } else {
                views.setTextViewText(2131296387, text)
            }
            // Caption forms: the page look sets the reference between two ornament characters. The
            // other looks show the reference alone when label is empty, otherwise the reference, a
            // spaced middle dot and the label, e.g. "Ps 23:1  ·  learning".
            val caption = if (look == "page") {
                "\u2766  " + reference + "  \u2766"
            } else if (label.length == 0) {
                reference
            } else {
                reference + "  \u00b7  " + label
            }
            views.setTextViewText(2131296374, caption)
            // The original text view and 2131296377 are shown or hidden together, following
            // showOriginal.
            views.setTextViewText(2131296372, original)
            setViewVisible(views, 2131296372, showOriginal)
            setViewVisible(views, 2131296377, showOriginal)
            val baseSize = if (words) 15.0f else 16.0f
            var originalLines = 2
            // Texts over 140 characters are set 2 sp smaller: 13 instead of 15 for words, 14
            // instead of 16 for the other looks.
            views.setTextViewTextSize(
                2131296387, TypedValue.COMPLEX_UNIT_SP,
                if (longText) baseSize - 2.0f else baseSize,
            )
            // originalLines drops to 1 on cells under 170 dp. It is applied as a max-lines limit
            // only in the words look, but it also feeds that look's reserved height below.
            if (height < 170) {
                originalLines = 1
            }
            if (words) {
                views.setInt(2131296372, "setMaxLines", originalLines)
            }
            // Height taken by everything but the verse text, in dp.
            val reserved = when (look) {
                "engraving" -> if (!wide || showOriginal) 88 else 50
                "words" -> (if (showOriginal) originalLines * 28 + 8 else 0) + 58
                "page" -> (if (showOriginal) 36 else 0) + 74
                else -> (if (showOriginal) 38 else 0) + 66
            }
            // Line heights in dp follow the text size chosen above: 20 or 21 for the smaller
            // long-text size, 23 or 24 otherwise.
            val lineHeight = if (words) {
                if (longText) 20 else 23
            } else {
                if (longText) 21 else 24
            }
            val fontScale = context.resources.configuration.fontScale
            // Max lines = (height − reserved × fontScale) / (lineHeight × fontScale), truncated
            // and clamped to 1..14. Art look, 170 dp, no original, short text, scale 1: (170 − 66)
            // / 24 = 4.33, so 4 lines. Words look with the original at 170 dp: reserved 2×28+8+58
            // = 122, and (170 − 122) / 23 = 2.08, so 2 lines. The first case at scale 1.3 gives
            // (170 − 85.8) / 31.2 = 2.69, so 2 lines. The clamp keeps one line even when the
            // reserved height exceeds the cell.
            views.setInt(
                2131296387, "setMaxLines",
                ((height - reserved * fontScale) / (lineHeight * fontScale)).toInt().coerceIn(1, 14),
            )
            // The art look mirrors applyEngravingLayout but pads the start side. The start padding
            // is 64% of the height, kept within 84 dp..45% of the width, or 16 dp when narrow. At
            // 320 × 170 that gives 108, below the 144 limit.
            if (look == "art") {
                setViewVisible(views, 2131296364, wide)
                views.setViewPadding(
                    2131296366,
                    dpToPx(context, if (wide) (height * 0.64f).toInt().coerceIn(84, width * 45 / 100) else 16),
                    dpToPx(context, 14),
                    dpToPx(context, 14),
                    dpToPx(context, 12),
                )
            }
            if (look == "engraving") {
                // The engraving bottom padding is 12 dp on wide cells and 50 dp on narrow ones.
                applyEngravingLayout(context, views, size, if (wide) 12 else 50)
            }
            // Both buttons are made visible on every bind. The memory branch hides them afterwards
            // for its placeholder, and hides the next button when it has a single entry.
            views.setViewVisibility(2131296386, View.VISIBLE)
            views.setViewVisibility(2131296363, View.VISIBLE)
            // The shared text is the verse, a newline, an em dash and the reference.
            val shareText = StringBuilder(text).append("\n\u2014 ").append(reference).toString()
            val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText)
            val chooser = Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The share button opens the system chooser. NEW_TASK is required because the chooser
            // is started from a non-activity context. Extras take no part in PendingIntent
            // matching, so each text gets its own request code and keeps its own extras.
            val sharePending = PendingIntent.getActivity(
                context, shareText.hashCode(), chooser,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            views.setOnClickPendingIntent(2131296386, sharePending)
            // The next-verse button broadcasts to VerseWidget with request code 21. The memory
            // branch later replaces this click target with its own broadcast.
            views.setOnClickPendingIntent(
                2131296363,
                broadcastPendingIntent(
                    context, 21, VerseWidget::class.java,
                    "io.github.exampleuser.gecko_bible.ANOTHER_VERSE",
                ),
            )
        }

        // Emits every element of the channel into the collector, cancelling the channel when consuming.
        @JvmStatic
        suspend fun emitAllFromChannel(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
            // A ThrowingCollector is not fed at all. Its failure is thrown before the channel is
            // touched.
            if (collector is ThrowingCollector) {
                throw collector.failure
            }
            try {
                // Each element is read from the iterator's receiveResult after hasNext() returns
                // true. The field is then reset to NO_RESULT, so every element needs its own
                // hasNext() call, and reading NO_RESULT means hasNext() was skipped.
                val iterator = BufferedChannelIterator(channel)
                while (iterator.hasNext()) {
                    val element = iterator.receiveResult
                    val noResult = ChannelConstants.NO_RESULT
                    if (element === noResult) {
                        throw IllegalStateException("`hasNext()` has not been invoked")
                    }
                    iterator.receiveResult = noResult
                    // An element identical to CLOSED ends the loop by throwing the iterator's
                    // receiveException.
                    if (element === ChannelConstants.CLOSED) {
                        throw iterator.receiveException
                    }
                    collector.emit(element)
                }
            } catch (e: Throwable) {
                // Any failure, including one from collector.emit, is handled here when consume is
                // set. A CancellationException is passed on as it is. Anything else is wrapped
                // with the failure as its cause and cancels the channel. The original throwable
                // is always rethrown.
                if (consume) {
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(e) }
                    channel.cancel(cause)
                }
                throw e
            }
            // Normal completion with consume cancels the channel with no cause. Without consume
            // the channel is left as it is.
            if (consume) {
                channel.cancel(null)
            }
        }

        @JvmStatic
        fun newEnumEntries(entries: Array<Enum<*>>): EnumEntriesList {
            return EnumEntriesList(entries)
        }

        @JvmStatic
        fun mapToBundle(map: Map<String, String>): Bundle {
            val bundle = Bundle()
            for ((key, value) in map) {
                bundle.putString(key, value)
            }
            return bundle
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            val classLoader: ClassLoader? =
                if (Build.VERSION.SDK_INT >= 28) {
                    WebView.getWebViewClassLoader()
                } else {
                    // Earlier versions reach WebView's hidden static getFactory by reflection and
                    // use the class loader of the factory it returns. Any reflection failure in
                    // this branch is rethrown as a RuntimeException.
                    val factory = try {
                        val method = WebView::class.java.getDeclaredMethod("getFactory")
                        method.isAccessible = true
                        method.invoke(null)
                    } catch (e: NoSuchMethodException) {
                        throw RuntimeException(e)
                    } catch (e: InvocationTargetException) {
                        throw RuntimeException(e)
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException(e)
                    }
                    factory!!.javaClass.classLoader
                }
            // forName with initialize set to false loads the glue class without running its static
            // initializers. The static createWebViewProviderFactory result is cast to
            // InvocationHandler, so any other return type raises ClassCastException. Lookup
            // failures here propagate as the declared exceptions.
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                classLoader
            )
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        @JvmStatic
        fun handleCoroutineException(coroutineContext: ExecutionContext, exception: Throwable) {
            var error = exception
            try {
                // The handler lookup sits inside the try. A failure there is therefore handled the
                // same way as a failure of the handler itself.
                val handler = coroutineContext.get(CoroutineExceptionHandler)
                if (handler != null) {
                    // When a handler is found, it receives the exception and nothing else runs.
                    handler.handleException(coroutineContext, error)
                    return
                }
            } catch (handlerError: Throwable) {
                // A handler that rethrows the same exception leaves it unchanged. Any other
                // throwable becomes a RuntimeException with the handler's error as its cause. That
                // wrapper gets the original as a suppressed exception and is what reaches
                // handleUncaughtException.
                if (error !== handlerError) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                    wrapped.addSuppressed(error)
                    error = wrapped
                }
                CoroutineUtils.handleUncaughtException(coroutineContext, error)
                return
            }
            // With no handler in the context, the exception goes straight to handleUncaughtException.
            CoroutineUtils.handleUncaughtException(coroutineContext, error)
        }

        @JvmStatic
        fun logReflectionError(methodName: String, exception: Exception) {
            // Only InvocationTargetException escapes. A RuntimeException cause is rethrown as it
            // is, and any other cause, including an Error or a null cause, is wrapped in a
            // RuntimeException.
            if (exception is InvocationTargetException) {
                val cause = exception.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
            // Every other exception is logged at verbose level under "Trace" and swallowed, so the
            // caller carries on without the reflective call.
            Log.v("Trace", "Unable to call $methodName via reflection", exception)
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseFontFamily(
            xmlPullParser: XmlResourceParser,
            resources: Resources,
        ): FamilyResourceEntry? {
            // Advances to the first START_TAG or END_DOCUMENT. Reaching the end first
            // means the resource holds no element and throws.
            var next: Int
            do {
                next = xmlPullParser.next()
            } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT)
            if (next != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            // require throws XmlPullParserException unless the parser sits on a font-family start
            // tag.
            xmlPullParser.require(XmlPullParser.START_TAG, null, "font-family")
            if (xmlPullParser.name != "font-family") {
                skipSubtree(xmlPullParser)
                return null
            }
            // The family attributes are read by index from the R.styleable.FontFamily styleable.
            // Strategy defaults to 1 and timeout to 500 when absent. The TypedArray is recycled right after these
            // reads and is not touched again.
            val familyAttributes =
                resources.obtainAttributes(
                    Xml.asAttributeSet(xmlPullParser),
                    R.styleable.FontFamily
                )
            val authority = familyAttributes.getString(0)
            val providerPackage = familyAttributes.getString(5)
            val query = familyAttributes.getString(6)
            val altQuery = familyAttributes.getString(2)
            val certificatesId = familyAttributes.getResourceId(1, 0)
            val strategy = familyAttributes.getInteger(3, 1)
            val timeoutMs = familyAttributes.getInteger(4, 500)
            val familyTag = familyAttributes.getString(7)
            familyAttributes.recycle()
            // A family with both authority and provider package returns a ProviderResourceEntry of requests and
            // never reads font children. Without either one, parsing falls through to the local
            // font list.
            if (authority != null && providerPackage != null) {
                val certificates =
                    loadBase64Arrays(resources, certificatesId)
                val requests = ArrayList<FontRequest>()
                // Walks direct children until the family's END_TAG. Text events are passed
                // over, and elements other than fallback are skipped whole.
                while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                    if (xmlPullParser.eventType == XmlPullParser.START_TAG) {
                        if (xmlPullParser.name == "fallback") {
                            // use closes the fallback attributes after the block, including when
                            // the missing-query exception is thrown.
                            val request = resources.obtainAttributes(
                                Xml.asAttributeSet(xmlPullParser),
                                R.styleable.FontFamilyFallback
                            ).use { fallbackAttributes ->
                                val fallbackQuery = fallbackAttributes.getString(0)
                                val fallbackFirst = fallbackAttributes.getString(1)
                                val fallbackSecond = fallbackAttributes.getString(2)
                                if (fallbackQuery == null) {
                                    throw XmlPullParserException("query attribute must be set in fallback element")
                                }
                                // Any children of a fallback element are skipped up to its
                                // END_TAG.
                                while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                                    skipSubtree(xmlPullParser)
                                }
                                FontRequest(
                                    authority,
                                    providerPackage,
                                    fallbackQuery,
                                    certificates,
                                    fallbackFirst,
                                    fallbackSecond
                                )
                            }
                            requests.add(request)
                        } else {
                            skipSubtree(xmlPullParser)
                        }
                    }
                }
                // Without fallback children, the family's own query is required: a null query
                // calls WarningLog.warn and returns null. Otherwise there is one request, plus a
                // second when altQuery is set. Query "a" and altQuery "b" give two requests, in
                // that order.
                if (requests.isEmpty()) {
                    if (query == null) {
                        WarningLog.warn("The provider font XML requires query attribute or fallback children.")
                        return null
                    }
                    requests.add(FontRequest(authority, providerPackage, query, certificates, null, null))
                    if (altQuery != null) {
                        requests.add(
                            FontRequest(
                                authority, providerPackage, altQuery, certificates, null, null
                            )
                        )
                    }
                }
                return ProviderResourceEntry(requests, strategy, timeoutMs, familyTag)
            }
            // Local path: each font child becomes one FontFileResourceEntry.
            val entries = ArrayList<FontFileResourceEntry>()
            while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                if (xmlPullParser.eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.name == "font") {
                        val fontAttributes =
                            resources.obtainAttributes(
                                Xml.asAttributeSet(xmlPullParser),
                                R.styleable.FontFamilyFont
                            )
                        // Each property reads a preferred attribute slot and falls back to a
                        // second slot when the first has no value. Weight defaults to 400 and ttc
                        // index to 0. Italic is true only when the value equals 1.
                        val weightIndex =
                            if (fontAttributes.hasValue(8)) 8 else 1
                        val weight =
                            fontAttributes.getInt(weightIndex, 400)
                        val isItalic = 1 == fontAttributes.getInt(if (fontAttributes.hasValue(6)) 6 else 2, 0)
                        val ttcIndexAttr =
                            if (fontAttributes.hasValue(9)) 9 else 3
                        val settingsAttr =
                            if (fontAttributes.hasValue(7)) 7 else 4
                        val variationSettings = fontAttributes.getString(settingsAttr)
                        val ttcIndex =
                            fontAttributes.getInt(ttcIndexAttr, 0)
                        val fontAttr =
                            if (fontAttributes.hasValue(5)) 5 else 0
                        // The same slot gives both the resource id (0 when it is not a reference)
                        // and its string form.
                        val fontResourceId = fontAttributes.getResourceId(fontAttr, 0)
                        val fileName = fontAttributes.getString(fontAttr)
                        fontAttributes.recycle()
                        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                            skipSubtree(xmlPullParser)
                        }
                        entries.add(
                            FontFileResourceEntry(
                                fileName, weight,
                                isItalic, variationSettings, ttcIndex, fontResourceId
                            )
                        )
                    } else {
                        skipSubtree(xmlPullParser)
                    }
                }
            }
            // A family with no font children gives null rather than an empty family.
            return if (entries.isEmpty()) null else FontFamilyFilesResourceEntry(entries.toTypedArray())
        }

        // Plan progress: stored ticks of the current plan count as done; the first unticked
        // upcoming day is the next reading.
        @JvmStatic
        fun loadPlanProgress(context: Context): PlanProgress? {
            val plan = loadContent(context)?.optJSONObject("plan") ?: return null
            val key = plan.optString("key")
            val ticks = loadTicks(context)
            val stored = buildList {
                for (index in 0 until ticks.length()) ticks.optJSONObject(index)?.let(::add)
            }
            // Only ticks whose "plan" matches the current plan key count, collected as a set of
            // their "day" values. Ticks for other plans are ignored.
            val tickedDays = stored
                .filter { entry -> entry.optString("plan") == key }
                .map { entry -> entry.optInt("day") }
                .toSet()
            val days = plan.optJSONArray("upcoming") ?: JSONArray()
            // done starts from the content pack's count, and each upcoming day already ticked
            // locally adds one. Example: done 3, upcoming days 4, 5 and 6, a tick for day 5. Day 4
            // becomes next, day 5 raises done to 4, and day 6 is passed over because next is
            // already set.
            var done = plan.optInt("done")
            var next: JSONObject? = null
            for (index in 0 until days.length()) {
                val day = days.optJSONObject(index) ?: continue
                when {
                    day.optInt("day") in tickedDays -> done++

                    next == null -> next = day
                }
            }
            // Title and total come straight from the plan object. optInt gives 0 for a missing
            // total.
            return PlanProgress(key, plan.optString("title"), next, done, plan.optInt("total"))
        }

        /**
         * Truncates toward zero: 18 dp at density 2.625 is 47.25, so 47 px.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int =
            (dp * context.resources.displayMetrics.density).toInt()

        // Reads a typed array of base64 string arrays (or a single string array) into byte arrays.
        @JvmStatic
        fun loadBase64Arrays(resources: Resources, resId: Int): List<List<ByteArray>> {
            // A resource id of 0 and an empty typed array both give an empty list.
            if (resId == 0) {
                return Collections.emptyList()
            }
            val parent = resources.obtainTypedArray(resId)
            try {
                if (parent.length() == 0) {
                    return Collections.emptyList()
                }
                val result = mutableListOf<List<ByteArray>>()
                // If the first item is itself a reference, each item is read as its own string
                // array and zero ids are skipped. Otherwise the resource is read as a single
                // string array.
                if (parent.getType(0) == TypedValue.TYPE_REFERENCE) {
                    for (i in 0 until parent.length()) {
                        val itemId = parent.getResourceId(i, 0)
                        if (itemId != 0) {
                            // Strings are decoded with Base64 flag 0 (DEFAULT). Malformed input
                            // throws IllegalArgumentException.
                            result.add(resources.getStringArray(itemId).map { Base64.decode(it, Base64.DEFAULT) })
                        }
                    }
                } else {
                    result.add(resources.getStringArray(resId).map { Base64.decode(it, Base64.DEFAULT) })
                }
                return result
            } finally {
                // recycle runs in finally, so the early return for an empty array frees the typed
                // array too.
                parent.recycle()
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> toResult(state: Any?): Result<T> {
            // An ExceptionalCompletion state becomes a failure carrying its cause. Anything else is cast unchecked,
            // so a wrong type only fails later, where the value is used.
            return if (state is ExceptionalCompletion) Result.failure(state.cause) else Result.success(state as T)
        }

        // Redraws every placed widget and, for verse and memory widgets, schedules a refresh after midnight.
        @JvmStatic
        fun updateAllWidgets(context: Context) {
            // A null manager stops the method before any work or alarm.
            val manager = AppWidgetManager.getInstance(context) ?: return
            // The content is read once and shared by every type and widget in this pass.
            val contentRoot = loadContent(context)
            for (type in WidgetType.values()) {
                val receiverClass = type.receiver
                val name = type.key
                // Widget ids are looked up per receiver class. A type with no placed widgets goes
                // straight to the alarm check, which then does nothing.
                val ids = manager.getAppWidgetIds(ComponentName(context, receiverClass))
                for (widgetId in ids) {
                    val options = manager.getAppWidgetOptions(widgetId)
                    // Min width and max height are the dp bounds used by every look below. Zero or
                    // missing options fall back to 320 × 170.
                    var minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                    var maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                    if (minWidth <= 0) minWidth = 320
                    if (maxHeight <= 0) maxHeight = 170
                    val size = WidgetSize(minWidth, maxHeight)
                    // The theme is "dark" only when there is no content pack. With content but no
                    // "theme" key, optString yields an empty string, and the layout lookup falls
                    // to its per-type default.
                    val theme = contentRoot?.optString("theme") ?: "dark"
                    // The look defaults to "art" when the key is missing or empty.
                    val surface = contentRoot?.optJSONObject("looks")?.optString(name)
                        ?.takeIf { it.isNotEmpty() } ?: "art"
                    val packageName = context.packageName
                    // Layout name "<key>_<look>_<theme>", e.g. "verse_page_sepia".
                    val layoutName = StringBuilder(name).append("_").append(surface).append("_").append(theme).toString()
                    // An unmatched name falls back by key. "continue" gets the same id as
                    // continue_art_dark, "plan" the same as plan_art_dark, and every other key,
                    // memory included, the same as verse_art_dark.
                    val layoutId = when (layoutName) {
                        "memory_words_woodsy" -> 2131492937
                        "verse_art_system" -> 2131492962
                        "verse_art_woodsy" -> 2131492963
                        "memory_art_light" -> 2131492918
                        "memory_art_sepia" -> 2131492919
                        "plan_art_system" -> 2131492941
                        "verse_art_dark" -> 2131492959
                        "plan_art_woodsy" -> 2131492942
                        "verse_art_light" -> 2131492960
                        "verse_art_sepia" -> 2131492961
                        "plan_words_light" -> 2131492955
                        "plan_words_sepia" -> 2131492956
                        "plan_engraving_dark" -> 2131492943
                        "plan_art_dark" -> 2131492938
                        "memory_engraving_light" -> 2131492923
                        "memory_art_system" -> 2131492920
                        "memory_engraving_sepia" -> 2131492924
                        "continue_art_light" -> 2131492897
                        "continue_art_sepia" -> 2131492898
                        "memory_art_woodsy" -> 2131492921
                        "memory_page_dark" -> 2131492927
                        "memory_art_dark" -> 2131492917
                        "continue_engraving_system" -> 2131492904
                        "verse_words_light" -> 2131492976
                        "verse_words_sepia" -> 2131492977
                        "continue_engraving_woodsy" -> 2131492905
                        "verse_words_system" -> 2131492978
                        "verse_page_dark" -> 2131492969
                        "verse_words_woodsy" -> 2131492979
                        "verse_page_light" -> 2131492970
                        "verse_page_sepia" -> 2131492971
                        "continue_page_system" -> 2131492909
                        "memory_words_light" -> 2131492934
                        "memory_words_sepia" -> 2131492935
                        "continue_page_woodsy" -> 2131492910
                        "continue_page_dark" -> 2131492906
                        "plan_page_light" -> 2131492949
                        "plan_page_sepia" -> 2131492950
                        "verse_engraving_light" -> 2131492965
                        "verse_engraving_sepia" -> 2131492966
                        "plan_engraving_system" -> 2131492946
                        "continue_art_system" -> 2131492899
                        "plan_engraving_woodsy" -> 2131492947
                        "continue_art_woodsy" -> 2131492900
                        "verse_engraving_dark" -> 2131492964
                        "plan_words_system" -> 2131492957
                        "verse_words_dark" -> 2131492975
                        "plan_words_woodsy" -> 2131492958
                        "memory_page_light" -> 2131492928
                        "memory_page_sepia" -> 2131492929
                        "plan_art_light" -> 2131492939
                        "plan_art_sepia" -> 2131492940
                        "plan_words_dark" -> 2131492954
                        "continue_engraving_light" -> 2131492902
                        "continue_engraving_sepia" -> 2131492903
                        "memory_words_dark" -> 2131492933
                        "plan_page_dark" -> 2131492948
                        "continue_page_light" -> 2131492907
                        "continue_page_sepia" -> 2131492908
                        "continue_words_light" -> 2131492913
                        "continue_words_sepia" -> 2131492914
                        "continue_art_dark" -> 2131492896
                        "memory_engraving_system" -> 2131492925
                        "plan_engraving_light" -> 2131492944
                        "plan_engraving_sepia" -> 2131492945
                        "memory_engraving_woodsy" -> 2131492926
                        "plan_page_system" -> 2131492951
                        "plan_page_woodsy" -> 2131492952
                        "continue_engraving_dark" -> 2131492901
                        "verse_engraving_system" -> 2131492967
                        "continue_words_system" -> 2131492915
                        "verse_page_system" -> 2131492972
                        "memory_engraving_dark" -> 2131492922
                        "verse_engraving_woodsy" -> 2131492968
                        "continue_words_dark" -> 2131492912
                        "continue_words_woodsy" -> 2131492916
                        "verse_page_woodsy" -> 2131492973
                        "memory_page_system" -> 2131492930
                        "memory_words_system" -> 2131492936
                        "memory_page_woodsy" -> 2131492931
                        else -> when (name) {
                            "continue" -> 2131492896
                            "plan" -> 2131492938
                            else -> 2131492959
                        }
                    }
                    val views = RemoteViews(packageName, layoutId)
                    // Each branch sets target and verse, which decide where the background click
                    // opens the app.
                    var target = "passage"
                    var verse: JSONObject? = null
                    when (type) {
                        WidgetType.VERSE -> {
                            val prefs = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE)
                            // The shift applies only when "shiftDay" equals today. An advance
                            // stored yesterday therefore counts as 0 after midnight without any
                            // write.
                            val shift = if (prefs.getLong("shiftDay", -1L) == todayEpochDay()) {
                                prefs.getInt("shift", 0)
                            } else {
                                0
                            }
                            verse = pickVerse(contentRoot, shift)
                            if (verse != null) {
                                bindVerseView(context, views, surface, verse, size, "")
                            } else {
                                // With no verse, the background opens "today" and carries no
                                // passage extras.
                                target = "today"
                                verse = null
                            }
                        }

                        WidgetType.CONTINUE -> {
                            val pick = contentRoot?.optJSONObject("resume")
                            if (pick != null) {
                                // The progress bar runs 0..100 from "percent". "tight" (width
                                // below 260 dp) shrinks titles and, in the words look, hides the
                                // "of" line.
                                views.setProgressBar(2131296365, 100, pick.optInt("percent"), false)
                                val tight = minWidth < 260
                                if (surface == "words") {
                                    val original = pick.optString("original")
                                    // The "original" line stacks above the text only when it is
                                    // present and the cell is at least 130 dp tall.
                                    val stacked = original.length > 0 && maxHeight >= 130
                                    views.setTextViewText(2131296372, original)
                                    setViewVisible(views, 2131296372, stacked)
                                    views.setTextViewText(2131296387, pick.optString("text"))
                                    val reserved = if (stacked) 108 else 72
                                    val fontScale = context.resources.configuration.fontScale
                                    var titleSize = 18.0f
                                    // Lines = (maxHeight − reserved × scale) / (scale × 18),
                                    // truncated. At 170 dp, stacked, scale 1: (170 − 108) / 18 =
                                    // 3.4, so 3 lines. At most 4 lines. Zero or fewer makes the
                                    // view INVISIBLE, keeping its space, and sets no line limit.
                                    var lines = ((maxHeight - reserved * fontScale) / (fontScale * 18.0f)).toInt()
                                    views.setViewVisibility(2131296387, if (lines > 0) View.VISIBLE else View.INVISIBLE)
                                    if (lines > 0) {
                                        if (lines > 4) {
                                            lines = 4
                                        }
                                        views.setInt(2131296387, "setMaxLines", lines)
                                    }
                                    val shortTitle = pick.optString("short")
                                    views.setTextViewText(2131296388, shortTitle)
                                    // The title is 22 sp when the cell is not tight and the short
                                    // title is 12 characters or fewer, 18 sp otherwise.
                                    if (!tight && shortTitle.length <= 12) {
                                        titleSize = 22.0f
                                    }
                                    views.setTextViewTextSize(2131296388, TypedValue.COMPLEX_UNIT_SP, titleSize)
                                    views.setTextViewText(2131296367, pick.optString("of"))
                                    setViewVisible(views, 2131296367, !tight)
                                } else {
                                    val engraving = surface == "engraving"
                                    var titleSize = 20.0f
                                    // The engraving title is 28 sp under the same rule, else 20.
                                    // View 2131296368 is shown only when the cell is at least 145
                                    // dp tall.
                                    if (engraving) {
                                        val shortTitle = pick.optString("short")
                                        views.setTextViewText(2131296388, shortTitle)
                                        if (!tight && shortTitle.length <= 12) {
                                            titleSize = 28.0f
                                        }
                                        views.setTextViewTextSize(2131296388, TypedValue.COMPLEX_UNIT_SP, titleSize)
                                        views.setTextViewText(2131296367, pick.optString("detail"))
                                        setViewVisible(views, 2131296368, maxHeight >= 145)
                                        applyEngravingLayout(context, views, size, 12)
                                    } else {
                                        val title = pick.optString("title")
                                        views.setTextViewText(2131296388, title)
                                        // Other looks: 17 sp when tight, 28 when the title has 9
                                        // characters or fewer or the cell is at least 380 dp wide,
                                        // otherwise 20. "Genesis" at 300 dp gets 28, "Deuteronomy"
                                        // at 300 dp gets 20.
                                        if (tight) {
                                            titleSize = 17.0f
                                        } else if (title.length <= 9 || minWidth >= 380) {
                                            titleSize = 28.0f
                                        }
                                        views.setTextViewTextSize(2131296388, TypedValue.COMPLEX_UNIT_SP, titleSize)
                                        // The page look shows 2131296368 from 130 dp of height and
                                        // pads the text column more at the start and end on
                                        // roomier cells.
                                        if (surface == "page") {
                                            setViewVisible(views, 2131296368, maxHeight >= 130)
                                            val endPad = if (tight) 70 else 86
                                            views.setViewPadding(
                                                2131296366, dpToPx(context, if (tight) 18 else 28),
                                                dpToPx(context, 16), dpToPx(context, endPad), dpToPx(context, 16),
                                            )
                                        }
                                        if (surface == "art") {
                                            views.setTextViewTextSize(
                                                2131296371, TypedValue.COMPLEX_UNIT_SP,
                                                if (tight) 34.0f else 50.0f,
                                            )
                                        }
                                        views.setTextViewText(2131296367, pick.optString("detail"))
                                        views.setTextViewText(2131296371, pick.optString("number"))
                                        // The art image drops to alpha 110 below 150 dp of height
                                        // and is opaque (255) otherwise.
                                        if (surface == "art") {
                                            views.setInt(2131296364, "setImageAlpha", if (maxHeight < 150) 110 else 255)
                                        }
                                    }
                                }
                            }
                            // After this branch, target is always "resume" with no verse, even
                            // when there is no "resume" object.
                            verse = null
                            target = "resume"
                        }

                        WidgetType.PLAN -> {
                            // The plan branch needs content with a "looks" key. Without it, the
                            // background opens "today".
                            if (contentRoot != null && contentRoot.has("looks")) {
                                val progress = loadPlanProgress(context)
                                val next = progress?.next
                                val title: String
                                val detail: String
                                val readings: String
                                // Without plan progress, title and detail come from string
                                // resources and readings stays empty.
                                if (progress == null) {
                                    title = context.getString(2131623987)
                                    detail = context.getString(2131623988)
                                    readings = ""
                                } else {
                                    val total = progress.total
                                    val done = progress.done
                                    val upcoming = progress.next
                                    title = progress.title
                                    // optString never returns null, so with a next day the elvis
                                    // fallbacks are not used. Without one, the resource is chosen
                                    // by whether done is still below total.
                                    readings = next?.optString("readings")
                                        ?: context.getString(if (upcoming == null && done < total) 2131623986 else 2131623981)
                                    detail = next?.optString("detail")
                                        ?: if (upcoming == null && done < total) "" else context.getString(2131623982)
                                }
                                val compact = maxHeight < 150
                                val longReadings = readings.length > 14
                                // Readings get two lines only when they exceed 14 characters and
                                // the cell is at least 200 dp tall (page look) or 175 dp (other
                                // looks).
                                views.setInt(
                                    2131296373, "setMaxLines",
                                    if (longReadings && maxHeight >= (if (surface == "page") 200 else 175)) 2 else 1,
                                )
                                // Readings are 24 sp (words) or 26 sp (other looks) when the cell
                                // is roomy and the text short, 19 sp otherwise.
                                views.setTextViewTextSize(
                                    2131296373, TypedValue.COMPLEX_UNIT_SP,
                                    if (!compact && !longReadings) {
                                        if (surface == "words") 24.0f else 26.0f
                                    } else {
                                        19.0f
                                    },
                                )
                                views.setTextViewText(2131296388, title)
                                // The words look without progress shows the detail text in the
                                // readings view.
                                views.setTextViewText(2131296373, if (surface == "words" && progress == null) detail else readings)
                                views.setTextViewText(2131296367, detail)
                                // Integer percent: 4 done of 30 gives 13. A total of 0 gives 0 and
                                // avoids dividing by zero.
                                val percent = if (progress != null && progress.total > 0) {
                                    progress.done * 100 / progress.total
                                } else {
                                    0
                                }
                                views.setProgressBar(2131296365, 100, percent, false)
                                setViewVisible(views, 2131296370, next != null)
                                // The mark-read button broadcasts to PlanWidget with request code
                                // 22, carrying the plan key and the next day's number.
                                if (progress != null && next != null) {
                                    val planKey = progress.key
                                    val day = next.optInt("day")
                                    val markRead = Intent(context, PlanWidget::class.java)
                                        .setAction("io.github.exampleuser.gecko_bible.MARK_READ")
                                        .putExtra("gecko.plan", planKey)
                                        .putExtra("gecko.day", day)
                                    views.setOnClickPendingIntent(
                                        2131296370, PendingIntent.getBroadcast(
                                            context, 22, markRead,
                                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                                        ),
                                    )
                                }
                                when (surface) {
                                    "engraving" -> {
                                        setViewVisible(views, 2131296367, !compact || progress == null)
                                        setViewVisible(views, 2131296365, !compact)
                                        applyEngravingLayout(context, views, size, 12)
                                    }

                                    "page" -> {
                                        // The seal row shows only when "seals" has exactly 7
                                        // characters and the cell is not compact. Each seal view
                                        // follows its character: a missing char or 'x' hides it,
                                        // 'd' and 't' pick their own drawables, and any other char
                                        // a third. "ddtxxxx" shows three seals, two 'd' and one
                                        // 't'.
                                        val seals = next?.optString("seals") ?: ""
                                        setViewVisible(views, 2131296385, seals.length == 7 && !compact)
                                        for ((index, sealId) in sealViewIds.withIndex()) {
                                            val mark = seals.getOrNull(index) ?: 'x'
                                            setViewVisible(views, sealId, mark != 'x')
                                            views.setImageViewResource(
                                                sealId,
                                                if (mark != 'd') {
                                                    if (mark != 't') 2131165378 else 2131165377
                                                } else {
                                                    2131165376
                                                },
                                            )
                                        }
                                        // The detail line shows in the page look when the cell is
                                        // at least 260 dp wide or there is no next day.
                                        setViewVisible(views, 2131296367, minWidth >= 260 || next == null)
                                    }

                                    "art" -> {
                                        setViewVisible(views, 2131296367, !compact || progress == null)
                                        setViewVisible(views, 2131296365, maxHeight >= 130)
                                        val wide = minWidth >= 240
                                        setViewVisible(views, 2131296364, wide)
                                        // End padding is 50% of the height, kept within 56 dp..34%
                                        // of the width. 320 × 170 gives 85, inside 56..108. 240 ×
                                        // 200 gives 100, capped to 81.
                                        val endPad = if (wide) (maxHeight * 0.5f).toInt().coerceIn(56, minWidth * 34 / 100) else 16
                                        views.setViewPadding(
                                            2131296366, dpToPx(context, 18), dpToPx(context, 12),
                                            dpToPx(context, endPad), dpToPx(context, 12),
                                        )
                                    }

                                    else -> {
                                        // Other looks: view 2131296376 shows only with progress
                                        // and at least 250 dp of width. The day number is
                                        // displayed as day + 1, so day 0 reads "1". A check mark
                                        // replaces it when there is no next day. "of" shows the
                                        // total, or 0 without progress.
                                        setViewVisible(views, 2131296376, progress != null && minWidth >= 250)
                                        val ledgerPercent = if (progress != null && progress.total > 0) {
                                            progress.done * 100 / progress.total
                                        } else {
                                            0
                                        }
                                        views.setProgressBar(2131296375, 100, ledgerPercent, false)
                                        views.setTextViewText(
                                            2131296371,
                                            if (next == null) "\u2713" else (next.optInt("day") + 1).toString(),
                                        )
                                        views.setTextViewText(2131296389, "of " + (progress?.total ?: 0))
                                    }
                                }
                                // The background opens the next day's passage only when that day
                                // has a "book". Otherwise it opens "today" without extras.
                                verse = progress?.next
                                if (verse != null && verse.has("book")) {
                                    target = "passage"
                                } else {
                                    target = "today"
                                    verse = null
                                }
                            } else {
                                target = "today"
                                verse = null
                            }
                        }

                        WidgetType.MEMORY -> {
                            target = "memory"
                            // Entries due today or earlier are shown first, and all entries when
                            // none are due. An entry without "due" reads as 0 and so counts as
                            // due.
                            val memory: List<JSONObject> = contentRoot?.optJSONArray("memory")?.let { array ->
                                val all = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
                                val due = all.filter { it.optLong("due") <= todayEpochDay() }
                                if (due.isNotEmpty()) due else all
                            } ?: emptyList()
                            if (memory.isEmpty()) {
                                // Without memory entries, a placeholder verse is bound and both
                                // its share and next buttons are hidden.
                                val placeholder = JSONObject()
                                    .put("text", "Choose a verse to learn by heart, and it will wait here for you.")
                                    .put("ref", "Learn by heart")
                                bindVerseView(context, views, surface, placeholder, size, "")
                                views.setViewVisibility(2131296386, View.GONE)
                                views.setViewVisibility(2131296363, View.GONE)
                            } else {
                                // dueCount counts over the raw array. Non-object entries read as
                                // Long.MAX_VALUE and never count as due.
                                val dueCount = contentRoot?.optJSONArray("memory")?.let { array ->
                                    (0 until array.length()).count { index ->
                                        (array.optJSONObject(index)?.optLong("due") ?: Long.MAX_VALUE) <= todayEpochDay()
                                    }
                                } ?: 0
                                val prefs = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE)
                                // The memory shift follows the same same-day rule as the verse
                                // widget and is taken modulo the list size. Shift 4 with 3 entries
                                // picks index 1.
                                val shift = if (prefs.getLong("memoryDay", -1L) == todayEpochDay()) {
                                    prefs.getInt("memoryShift", 0)
                                } else {
                                    0
                                }
                                bindVerseView(
                                    context, views, surface, memory[shift % memory.size], size,
                                    if (dueCount > 0) "$dueCount due today" else "learning",
                                )
                                // With more than one entry, the next button broadcasts
                                // ANOTHER_MEMORY to MemoryWidget with request code 23. With a
                                // single entry it is hidden.
                                if (memory.size > 1) {
                                    views.setOnClickPendingIntent(
                                        2131296363,
                                        broadcastPendingIntent(
                                            context, 23, MemoryWidget::class.java,
                                            "io.github.exampleuser.gecko_bible.ANOTHER_MEMORY",
                                        ),
                                    )
                                } else {
                                    views.setViewVisibility(2131296363, View.GONE)
                                }
                            }
                            // The memory widget opens "memory" with no passage extras.
                            verse = null
                        }
                    }
                    // The background click uses the type's ordinal as its request code, so each
                    // widget type keeps its own PendingIntent.
                    views.setOnClickPendingIntent(
                        android.R.id.background,
                        openPendingIntent(context, type.ordinal, target, verse),
                    )
                    manager.updateAppWidget(widgetId, views)
                }
                // Runs once per verse or memory type that has widgets, after all of that type's
                // widgets are drawn.
                if ((type == WidgetType.VERSE || type == WidgetType.MEMORY) && ids.isNotEmpty()) {
                    val alarms = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    if (alarms != null) {
                        // Next local day at 00:00:05. Adding DAY_OF_YEAR rolls over month and year
                        // ends. At 22:10 the alarm lands 1 h 50 min 5 s later.
                        val midnight = Calendar.getInstance().apply {
                            add(Calendar.DAY_OF_YEAR, 1)
                            set(Calendar.HOUR_OF_DAY, 0)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 5)
                            set(Calendar.MILLISECOND, 0)
                        }
                        // RTC does not wake the device, so the alarm is delivered at the next wake
                        // after the time. Both types build the same PendingIntent (request code 0,
                        // same action), so the second set replaces the first and one alarm
                        // remains.
                        alarms.set(
                            AlarmManager.RTC, midnight.timeInMillis,
                            broadcastPendingIntent(
                                context, 0, VerseWidget::class.java,
                                "io.github.exampleuser.gecko_bible.REFRESH_WIDGETS",
                            ),
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun fillNulls(array: Array<Any?>, from: Int, to: Int) {
            // Clears from index from (inclusive) to to (exclusive). from ≥ to does nothing, and
            // indexes outside the array throw.
            var i = from
            while (i < to) {
                array[i] = null
                i++
            }
        }

        // Intent extras are only trusted when the activity was started by this app.
        @JvmStatic
        fun getLaunchExtra(activity: BaseActivity, name: String): String? {
            val intent = activity.intent
            // The extra is returned only when isCalledFromSelf is true. Otherwise the result is
            // null even when the extra is present.
            if (intent != null && isCalledFromSelf(activity)) {
                return intent.getStringExtra(name)
            }
            return null
        }

        @JvmStatic
        fun setupCertificateChannels(binaryMessenger: BinaryMessenger, api: PigeonApi?) {
            val registrar = api?.pigeonRegistrar
            // The codec comes from api.pigeonRegistrar's codec when available, otherwise from TypedMessageCodec(1).
            val messageCodec: MessageCodec = if (registrar != null) registrar.codec else TypedMessageCodec(1)

            // Each name becomes a channel under the SslCertificate prefix. Its handler is SslCertificateMessageHandler(api,
            // index), or null when api is null.
            for ((methodName, handlerIndex) in listOf(
                "getIssuedBy" to 0,
                "getIssuedTo" to 1,
                "getValidNotAfterMsSinceEpoch" to 2,
                "getValidNotBeforeMsSinceEpoch" to 3,
                "getX509Certificate" to 4
            )) {
                BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.SslCertificate.$methodName",
                    messageCodec
                )
                    .setMessageHandler(if (api != null) SslCertificateMessageHandler(api, handlerIndex) else null)
            }
        }

        @JvmStatic
        fun setupWebViewChannels(binaryMessenger: BinaryMessenger, api: PigeonApi?) {
            val registrar = api?.pigeonRegistrar
            val messageCodec: MessageCodec = if (registrar != null) registrar.codec else TypedMessageCodec(1)

            // Handler indices are not in list order (goForward is 11, setDownloadListener is 1,
            // destroy is 5). The index, not the position, selects WebViewMessageHandler's handler, so reordering the
            // list changes nothing, but editing a pair sends that call to a different handler.
            for ((methodName, handlerIndex) in listOf(
                "pigeon_defaultConstructor" to 0,
                "settings" to 2,
                "loadData" to 6,
                "loadDataWithBaseUrl" to 7,
                "loadUrl" to 8,
                "postUrl" to 9,
                "getUrl" to 10,
                "canGoBack" to 12,
                "canGoForward" to 13,
                "goBack" to 14,
                "goForward" to 11,
                "reload" to 15,
                "clearCache" to 16,
                "evaluateJavascript" to 17,
                "getTitle" to 18,
                "setWebContentsDebuggingEnabled" to 19,
                "setWebViewClient" to 20,
                "addJavaScriptChannel" to 21,
                "removeJavaScriptChannel" to 22,
                "setDownloadListener" to 1,
                "setWebChromeClient" to 3,
                "setBackgroundColor" to 4,
                "destroy" to 5
            )
            ) {
                BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebView.$methodName",
                    messageCodec
                )
                    .setMessageHandler(if (api != null) WebViewMessageHandler(api, handlerIndex) else null)
            }
        }
    }
}
