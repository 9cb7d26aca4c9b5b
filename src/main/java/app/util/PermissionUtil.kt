/*
 * Groups permission checks, a permission request flow and saved-state rebuilding as static helpers
 * in the companion object. The instance methods do no permission work: most return a fixed
 * integer, the camera-related ones return already-completed PendingResults or do nothing, and two
 * only write ProfileInstaller log lines. hasPermissions feeds checkMediaPermission,
 * requestPermissions filters out granted permissions before handing the rest to the fragment,
 * matchesIgnoringParens compares strings modulo one outer pair of parentheses, and restoreState
 * turns bundles into a SavedStateHandle. The class has no instance fields, so all shared state is
 * the companion's instance reference and y0_2.a.
 */
package app.util

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.method.KeyListener
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.w_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.y0_2
import androidx.viewpager.widget.ViewPager
import app.http.CloseableResource
import app.http.ResourceHandler
import app.input.PermissionFragment
import camera.CameraControl
import camera.Config
import camera.SessionConfigBuilder
import codes.CodeProvider
import com.bumptech.glide.e_2
import common.CommonUtils
import common.MeteringAction
import errors.JsonReadException
import focus.FocusResult
import function.Invokable
import future.PendingResult
import handler.EventHandler
import input.InputHelper
import json.JsonReader
import parser.JsonValues
import parser.ValueParser
import profile.DiagnosticsCallback
import provider.ValueProvider
import table.IndexTable

/**
 * @描述 权限申请工具类，底层封装的是原生或AndroidX的申请权限的框架，这里只是做了一层封装，方便调用
 */
class PermissionUtil private constructor(): CameraControl,
    IndexTable,
    DiagnosticsCallback,
    Invokable,
    InputHelper,
    EventHandler,
    ResourceHandler,
    ValueProvider,
    CodeProvider,
    ValueParser {

    /**
     * All three secondary constructors ignore their arguments and just delegate to the private
     * no-arg constructor.
     */
    constructor(value: Int) : this()

    constructor(values: IntArray, animator: ValueAnimator) : this()

    constructor(pager: ViewPager) : this()

    /**
     * Each of the numeric overrides returns the constant its name spells and reads no state.
     */
    override fun fortyTwo(): Int {
        return 42
    }

    override fun thirtyTwo(): Int {
        return 32
    }

    override fun fourteen(): Int {
        return 14
    }

    override fun thirty(): Int {
        return 30
    }

    override fun seventeen(): Int {
        return 17
    }

    override fun thirtyThree(): Int {
        return 33
    }

    override fun thirtySeven(): Int {
        return 37
    }

    override fun twentyNine(): Int {
        return 29
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun fortyFour(): Int {
        return 44
    }

    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    override fun five(): Int {
        return 5
    }

    override fun two(): Int {
        return 2
    }

    override fun fortyThree(): Int {
        return 43
    }

    override fun ten(): Int {
        return 10
    }

    override fun twentySeven(): Int {
        return 27
    }

    /**
     * Codes 1 to 8, 10 and 11 map to a name; 9 and any other value log an empty message.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val result = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 go to the error log with data as the throwable, so data must be null or
        // a Throwable there or the cast throws ClassCastException; the other codes ignore data.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result)
        } else {
            Log.e("ProfileInstaller", result, data as Throwable?)
        }
    }

    override fun twentyOne(): Int {
        return 21
    }

    override fun thirtyFive(): Int {
        return 35
    }

    override fun thirtyOne(): Int {
        return 31
    }

    @Throws(JsonReadException::class)
    override fun parse(reader: JsonReader, scale: Float): Any {
        // Scales before rounding to the nearest Int, with halves rounding up: a read value of 1.25
        // with scale 2 gives 2.5, which becomes 3.
        return Math.round(JsonValues.readFloat(reader) * scale)
    }

    /**
     * Always reports false and leaves the spannable untouched.
     */
    fun processSpannable(spannable: Spannable?): Boolean {
        return false
    }

    override fun twentyEight(): Int {
        return 28
    }

    override fun thirtySix(): Int {
        return 36
    }

    override fun twentySix(): Int {
        return 26
    }

    /**
     * Returns the given connection unchanged, so null in gives null out.
     */
    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        return connection
    }

    /**
     * Reports completion at once with a null value without changing any zoom state.
     */
    override fun setZoom(value: Float): PendingResult? {
        return CommonUtils.immediateResult(null)
    }

    override fun getInteropConfig(): Config? {
        return null
    }

    fun setAutoRestore(autoRestore: Boolean) {}

    /**
     * Each call returns a new empty Rect, so callers may change it freely.
     */
    override fun getSensorRect(): Rect {
        return Rect()
    }

    fun setDebugMode(debugMode: Boolean) {
    }

    /**
     * Completes at once with FocusResult(false) and never runs metering.
     */
    override fun startFocusAndMetering(action: MeteringAction?): PendingResult? {
        return CommonUtils.immediateResult(FocusResult(false))
    }

    override fun twelve(): Int {
        return 12
    }

    override fun addInteropConfig(config: Config?) {}

    override fun eleven(): Int {
        return 11
    }

    override fun sixteen(): Int {
        return 16
    }

    fun setCompactMode(compactMode: Boolean) {
    }

    override fun fortyOne(): Int {
        return 41
    }

    override fun fortyFive(): Int {
        return 45
    }

    override fun setFlashMode(flashMode: Int) {

    }

    override fun zero(): Int {
        return 0
    }

    fun refresh() {}

    override fun thirtyEight(): Int {
        return 38
    }

    override fun twentyTwo(): Int {
        return 22
    }

    override fun one(): Int {
        return 1
    }

    override fun nine(): Int {
        return 9
    }

    override fun nineteen(): Int {
        return 19
    }

    override fun fifteen(): Int {
        return 15
    }

    override fun twentyThree(): Int {
        return 23
    }

    override fun twenty(): Int {
        return 20
    }

    override fun twentyFour(): Int {
        return 24
    }

    /**
     * Any resource that is not a CloseableResource, including null, makes the cast throw;
     * otherwise it is closed and Unit is returned.
     */
    override fun invoke(resource: Any?): Any? {
        (resource as CloseableResource).close()
        return Unit
    }

    override fun addZslConfig(builder: SessionConfigBuilder?) {}

    override fun six(): Int {
        return 6
    }

    override fun four(): Int {
        return 4
    }

    override fun thirtyFour(): Int {
        return 34
    }

    override fun three(): Int {
        return 3
    }

    /**
     * Like setZoom, this completes immediately with null and keeps no torch state.
     */
    override fun enableTorch(torch: Boolean): PendingResult? {
        return CommonUtils.immediateResult(null)
    }

    override fun twentyFive(): Int {
        return 25
    }

    override fun clearInteropConfig() {}

    override fun thirtyNine(): Int {
        return 39
    }

    override fun thirteen(): Int {
        return 13
    }

    override fun forty(): Int {
        return 40
    }

    override fun seven(): Int {
        return 7
    }

    override fun eighteen(): Int {
        return 18
    }

    override fun eight(): Int {
        return 8
    }

    companion object {
        @JvmField
        var instance: PermissionUtil? = null

        /**
         * DEFAULT, EMPTY, NO_OP, SHARED and BASIC are five separate objects built with the private
         * constructor when the class loads; they behave the same but differ by identity.
         */
        @JvmField
        val DEFAULT = PermissionUtil()

        /**
         * Fixed order of 31 single-character strings, indexable from 0 to 30.
         */
        @JvmField
        val NAMES = arrayOf(
            "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
            "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘",
            "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘",
            "青", "宁", "新"
        )

        @JvmField
        val EMPTY = PermissionUtil()

        @JvmField
        val NO_OP = PermissionUtil()

        @JvmField
        val SHARED = PermissionUtil()

        @JvmField
        val BASIC = PermissionUtil()

        @JvmStatic
        fun getInstance(): PermissionUtil? {
            // The first null check lets later calls return without taking the lock; the second,
            // inside the lock, makes sure only the first thread to enter creates the instance.
            if (instance == null) {
                synchronized(PermissionUtil::class.java) {
                    if (instance == null) {
                        instance = PermissionUtil(0)
                    }
                }
            }
            return instance
        }

        /**
         * 判断权限集合是否存在没有授权
         *
         * @param context
         * @param permissions
         * @return 都同意了返回 true，要不然返回 false，因为只要一个没有通过，就是拒绝
         */
        @JvmStatic
        fun hasPermissions(context: Context, permissions: Array<String>?): Boolean {
            // A null or empty array yields true; otherwise the loop stops at the first permission
            // for which e_2.n returns anything but 0.
            if (permissions != null) {
                for (permission in permissions) {
                    if (e_2.n(context.applicationContext, permission) != 0) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun getSharedInstance(): y0_2 {
            // The shared y0_2 is created on the first call and stored in y0_2.a, and later calls
            // return that same object.
            if (y0_2.a == null) {
                y0_2.a = y0_2()
            }
            return y0_2.a!!
        }

        /**
         * 判断 current 是否与 at 相同；若 current 整体被一对括号包裹，
         * 则比较去掉外层括号并去除首尾空白后的内容
         * @param current 当前字符串
         * @param at 要比较的字符串
         * @return 是否相同
         */
        @JvmStatic
        fun matchesIgnoringParens(current: String, at: String?): Boolean {
            // Equal strings, including two empty ones, match before any parenthesis check runs.
            if (current == at) return true
            val ignored =
                if (current.isNotEmpty()) {
                    var brackets = 0
                    var isWrapped = true
                    for (i in current.indices) {
                        val char = current[i]
                        // current counts as wrapped only if it starts with '(' and the depth first
                        // returns to 0 at the last character: "(a)(b)" drops to 0 at index 2, so
                        // it is not wrapped, while "(a(b))" is.
                        if (i == 0 && char != '(') {
                            isWrapped = false
                            break
                        } else if (char == '(') {
                            brackets++
                        } else if (char == ')') {
                            brackets--
                            if (brackets == 0 && i != current.length - 1) {
                                isWrapped = false
                                break
                            }
                        }
                    }
                    // An unclosed string such as "(a" ends with brackets at 1 and is rejected
                    // here.
                    isWrapped && brackets == 0
                } else false
            if (ignored) {
                val to = current.substring(1, current.length - 1)
                // Only the inner text is trimmed, so "( ab )" matches "ab" but "(ab)" does not
                // match " ab"; a null at never matches here.
                return to.trim() == at
            }
            return false
        }

        /**
         * 检查多媒体权限
         *
         * @param context     上下文
         * @param permission_type  1：图片  2：视频  3：音频  其他：图片和视频
         */
        @JvmStatic
        fun checkMediaPermission(context: Context?, permission_type: Int): Boolean {
            // On API 33 and above the type picks the media permission; below it, every type checks
            // READ_EXTERNAL_STORAGE alone. A null context throws from the !! operator.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (permission_type == 1) {
                    // 读取图片权限
                    hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_MEDIA_IMAGES))
                } else if (permission_type == 2) {
                    // 读取视频权限
                    hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_MEDIA_VIDEO))
                } else if (permission_type == 3) {
                    // 读取音频权限
                    hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_MEDIA_AUDIO))
                } else {
                    // If image access is missing, the && stops before video is checked.
                    hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_MEDIA_IMAGES)) &&
                            hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_MEDIA_VIDEO))
                }
            } else {
                hasPermissions(context!!, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE))
            }
        }

        /**
         * 请求权限，可以添加多种权限，通过 fragment 申请
         *
         * @param fragment    fragment
         * @param permissions 权限
         * @param callback    回调
         */
        @JvmStatic
        fun requestPermissions(fragment: w_2, permissions: Array<String>, callback: PermissionCallback) {
            // The single array is wrapped as one group, so the loop below visits every requested
            // permission once.
            val permissionsList: MutableList<Array<String>> = ArrayList()
            permissionsList.add(permissions)
            // When the activity check fails or the fragment is not a PermissionFragment, the
            // method returns without ever calling the callback.
            if (CommonUtils.isActivityUnavailable(fragment.f()) || fragment !is PermissionFragment) return
            val activity: FragmentActivity = fragment.f()
            //定义一个列表，盛放未认证的权限
            val unauthorizedPermissions: MutableList<String> = ArrayList()
            for (group in permissionsList) {
                for (permission in group) {
                    // Missing permissions are collected in request order; duplicates in the input
                    // stay duplicated.
                    if (e_2.n(activity, permission) != 0) {
                        unauthorizedPermissions.add(permission)
                    }
                }
            }
            if (unauthorizedPermissions.size > 0) {
                // The callback is stored on the fragment and the missing array passed to
                // fragment.M before e_2.t0 is called with request code 10086.
                fragment.callback = callback
                // 有权限没有通过，需要申请
                // 传递回调到Fragment
                val unauthorizedArray = unauthorizedPermissions.toTypedArray()
                fragment.M(unauthorizedArray)
                // 动态申请权限
                e_2.t0(activity, unauthorizedArray, 10086)
            } else { // 说明权限都已经通过，可以做你想做的事情去
                // With nothing missing, onGranted runs synchronously on the caller's thread.
                callback.onGranted()
            }
        }

        @JvmStatic
        fun restoreState(
            bundle: Bundle?,
            bundle1: Bundle?
        ) : SavedStateHandle {
            // bundle1 is used only when bundle is null; each of its keys is copied with its value
            // into an unordered map.
            if (bundle == null) {
                if (bundle1 == null) {
                    return SavedStateHandle()
                }
                val map = HashMap<String, Any?>()
                for(processName: String in bundle1.keySet()) {
                    map[processName] = bundle1[processName]
                }
                return SavedStateHandle(map)
            }
            // A non-null bundle must hold parallel "keys" and "values" lists: keys ["a","b"] with
            // values [1, 2] give {a=1, b=2} in that order.
            val keys: ArrayList<*>? = bundle.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = bundle.getParcelableArrayList<Parcelable>("values")
            // A missing list or a length mismatch throws IllegalStateException, and a key that is
            // not a String throws ClassCastException.
            return if (keys != null && values != null && keys.size == values.size) {
                val map = LinkedHashMap<String, Any?>()
                val size = keys.size
                for (i in 0..<size) {
                    map[keys[i] as String] = values[i]
                }
                SavedStateHandle(map)
            } else {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
        }
    }
}
