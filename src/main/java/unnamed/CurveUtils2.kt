/*
 * Collects unrelated static helpers in the companion of an abstract class whose instance members
 * are left to subclasses. The helpers pick a curve fit by interpolation mode, classify and
 * re-space Myanmar text with zero-width characters, parse MAJOR.MINOR.PATCH strings, find toolbar
 * children, check indexes with descriptive messages, pick a channel type from a capacity code, box
 * primitive classes and rebuild a SavedStateHandle from bundles. The index checks share
 * badPositionIndex and CurveUtils.formatMessage for their messages, and addZeroWidthSpaces depends
 * on getCharType, which depends on containsChar. No helper reads the companion fields, so the
 * helpers have no call order.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.core.motion.utils.CurveFit
import androidx.constraintlayout.core.motion.utils.LinearCurveFit
import androidx.core.util.Pools
import androidx.lifecycle.SavedStateHandle
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.appbar.MaterialToolbar
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier

/**
 * Subclasses must implement every abstract member; only onDefault and isSupported have bodies
 * here.
 */
abstract class CurveUtils2 {
  companion object {
    val sRegistry: Registry2 = Registry2()
    /**
     * Null until some caller assigns it.
     */
    var sDispatcher: AnimationTask? = null
    /**
     * The pool holds at most 10 released instances and synchronizes acquire and release, so
     * threads may share it.
     */
    val sPool: Pools.SynchronizedPool<Any> = Pools.SynchronizedPool(10)
    val sConditionFalse = Function("CONDITION_FALSE", 2)
    /**
     * Picks the fit from intrapolator: 2 gives a ConstantCurve holding values[0] at times[0], 0
     * gives LinearCurveFit, and any other code gives a MonotoneCurve over the same arrays, with
     * values[i] being the vector for times[i].
     */
    fun createCurve(intrapolator: Int, times: DoubleArray, values: Array<DoubleArray>): CurveFit {
      var intrapolator = intrapolator
      // A single time point forces the constant case whatever mode was asked, e.g. createCurve(0,
      // [0.5], [[1.0, 2.0]]) gives a ConstantCurve at 0.5 with values [1.0, 2.0].
      if (times.size == 1) {
        intrapolator = 2
      }
      return when (intrapolator) {
        2 -> {
          val value = values[0]
          val constantCurve = ConstantCurve()
          constantCurve.time = times[0]
          constantCurve.values = value
          constantCurve
        }
        0 -> LinearCurveFit(times, values)
        else -> {
          val msc = MonotoneCurve()
          val len: Int = values[0].size
          // The scratch buffer gets one slot per component of the first value vector.
          msc.buffer = DoubleArray(len)
          msc.times = times
          msc.values = values
          if (len > 2) {
            var last = 0.0
            for (i in times.indices) {
              val y = values[i][0]
              if (i > 0) {
                val dx = y - last
                val dy = y - last
                val slope = Math.hypot(dx, dy)
              }
              last = y
            }
          }
          msc
        }
      }
    }

    /**
     * Linear scan; an empty array gives false.
     */
    fun containsChar(cs: CharArray, c:Char):Boolean {
      for (i in cs) {
        if (c == i) {
          return true
        }
      }
      return false
    }


    // Classifies a Myanmar character into one of six groups, or -1 if it is in none of them.
    @JvmStatic
    fun getCharType(c:Char):Int {
      // The lists are built as new arrays on every call.
      val signs =
        "\u1000\u1001\u1002\u1003\u1004\u1005\u1006\u1007\u1008\u1009\u100A\u100B\u100C\u100D\u100E\u100F\u1010\u1011\u1012\u1013\u1014\u1059\u1015\u1016\u1017\u1018\u1019\u101A\u101B\u101C\u101D\u101E\u101F\u1020\u1021\u1023\u1024\u1025\u1026\u1027\u1029\u102A\u104C\u104D\u104E\u104F".toCharArray()
      val vowels =
        "\u103B\u103D\u103E\u1057\u1060\u1061\u1062\u1063\u1068\u1069\u106A\u106B\u1074\u1075\u1077\u1078\u1079\u107A\u107B\u107C\u107D\u107E\u107F\u108C\u106E\u106F\u1070\u1071\u1072\u1073\u1080\u1081\u1082\u1083\u108D\u108E\u1090\u1092\u102B\u102C\u102D\u102E\u102F\u1030\u1032\u1033\u1034\u1036\u1037\u1038\u108F\u104A\u104B\u1091\u1035\u1094\u1095)".toCharArray()
      val upperVowels =
        "\u103C\u1085\u1084\u1086\u1087\u1088\u1089\u108A\u108B\u1031".toCharArray()
      val downAccent = "\u103A".toCharArray()
      val upAccent = "\u1039".toCharArray()
      val special = "\u1064\u1065\u1066\u1067".toCharArray()

      // Checks run in this order, so a character in two lists takes the lower group number.
      if (containsChar(signs, c)) {
        return 0
      } else if (containsChar(vowels, c)) {
        return 1
      } else if (containsChar(upperVowels, c)) {
        return 2
      } else if (containsChar(downAccent, c)) {
        return 3
      } else if (containsChar(upAccent, c)) {
        return 4
      } else if (containsChar(special, c)) {
        return 5
      } else {
        return -1
      }
    }

    // Inserts zero-width spaces and joiners between Myanmar characters according to their getCharType group.
    @JvmStatic
    fun addZeroWidthSpaces(str:String):String {
      val  newStrBuilder = StringBuilder()
      for (i in str.toCharArray()) {
        // Every lookback below reads back from the builder's end; when the builder is too short
        // the index goes negative, the exception is caught and the current character is left out
        // of the result.
        try {
          when (getCharType(i)) {
            0 -> {

              // A sign opens a cluster and is followed by a zero-width space, so signs S1, S2 give
              // S1 ZWSP S2 ZWSP.
              newStrBuilder.append(i).append('\u200B')
            }
            1 -> {
              // A vowel takes the slot of the trailing space and adds a new one, so S ZWSP plus V
              // becomes S V ZWSP; at the start the read at index -1 throws and the vowel is
              // dropped.
              if (newStrBuilder[newStrBuilder.length - 1] == '\u200B') {
                newStrBuilder.setCharAt(newStrBuilder.length - 1, i)
                newStrBuilder.append('\u200B')
              } else {
                newStrBuilder.append(i)
                newStrBuilder.append('\u200B')
              }
            }
            2 -> {
              // Upper vowels get no separator, so the next sign joins them: U then S gives U S
              // ZWSP.
              newStrBuilder.append(i)
            }
            3 -> {
              if (getCharType(
                  newStrBuilder[newStrBuilder.length - 4]
                ) == 5
              ) {
                // After a group-5 character four back, the space three back becomes a zero-width
                // joiner and the accent replaces the trailing space before a new one is added.
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 3,
                  '\u200D'
                )
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 1,
                  i
                )
                newStrBuilder.append('\u200B')
              } else if (getCharType(
                  newStrBuilder[newStrBuilder.length - 2]
                ) == 0
              ) {
                // The sign before the trailing space moves back over the earlier space and the
                // accent follows it, keeping the length: S1 ZWSP S2 ZWSP plus accent A becomes S1
                // S2 A ZWSP.
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 3,
                  newStrBuilder[newStrBuilder.length - 2]
                )
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 2,
                  i
                )
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 1,
                  '\u200B'
                )
              } else {
                // Otherwise the accent takes the trailing space's slot and a new space is
                // appended.
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 1,
                  i
                )
                newStrBuilder.append('\u200B')
              }
            }
            4, 5 -> {
              // If a vowel sits three back, the space before its cluster becomes a zero-width
              // joiner when present (five back after an upper vowel, else four back), then the
              // character takes the trailing space's slot.
              if (getCharType(
                  newStrBuilder[newStrBuilder.length - 3]
                ) == 1
              ) {
                if (getCharType(
                    newStrBuilder[newStrBuilder.length - 4]
                  ) == 2
                ) {
                  if (newStrBuilder[newStrBuilder.length - 5] == '\u200B') {
                    newStrBuilder.setCharAt(
                      newStrBuilder.length - 5,
                      '\u200D'
                    )
                  }
                  newStrBuilder.setCharAt(
                    newStrBuilder.length - 1,
                    i
                  )
                  newStrBuilder.append('\u200B')
                } else if (newStrBuilder[newStrBuilder.length - 4] == '\u200B') {
                  newStrBuilder.setCharAt(
                    newStrBuilder.length - 4,
                    '\u200D'
                  )
                  newStrBuilder.setCharAt(
                    newStrBuilder.length - 1,
                    i
                  )
                  newStrBuilder.append('\u200B')
                } else {
                  newStrBuilder.setCharAt(
                    newStrBuilder.length - 1,
                    i
                  )
                  newStrBuilder.append('\u200B')
                }
              } else {
                // Otherwise the same shift as for an accent after a sign: S1 ZWSP S2 ZWSP plus
                // this character C gives S1 S2 C ZWSP, because the space three back is in no
                // group.
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 3,
                  newStrBuilder[newStrBuilder.length - 2]
                )
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 2,
                  i
                )
                newStrBuilder.setCharAt(
                  newStrBuilder.length - 1,
                  '\u200B'
                )
              }
            }
            else -> newStrBuilder.append(i)
          }
        } catch (ignored: Exception) {
        }
      }
      return newStrBuilder.toString()
    }

    /**
     * For example "1.2.3-beta" gives Version(1, 2, 3, "beta") and "1.2.3" gives Version(1, 2, 3,
     * "").
     */
    fun parseSemver(version: String?):Version? {
      // Null and blank input both give null.
      if (version == null || version.isBlank()) return null

      // Matches MAJOR.MINOR.PATCH with an optional -suffix
      val regex = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
      val matcher = regex.matcher(version)
      // matches() needs the whole string to fit and the minor and patch groups are required, so
      // "1.2" and " 1.2.3" both give null.
      if (!matcher.matches()) {
        return null
      }

      // A number too large for Int makes toInt throw NumberFormatException rather than return
      // null.
      val major = matcher.group(1)?.toInt()
      val minor = matcher.group(2)?.toInt()
      val patch = matcher.group(3)?.toInt()

      if (major == null || minor == null || patch == null) {
        return null
      }
      val i = matcher.group(4)
      val stable = i ?: ""

      return Version(major, minor, patch, stable)
    }

    /**
     * Compares by identity with the toolbar's current navigation icon, among direct children only;
     * with no icon it returns null without searching.
     */
    fun findNavigationButton(toolbar:Toolbar):ImageButton? {
      val navigationIcon: Drawable = toolbar.navigationIcon ?: return null
      for (i in 0 until toolbar.childCount) {
        val child = toolbar.getChildAt(i)
        if (child is ImageButton && child.getDrawable() === navigationIcon) {
          return child
        }
      }
      return null
    }

    /**
     * Returns the first direct ActionMenuView child, or null.
     */
    fun findActionMenuView(toolbar:Toolbar):ActionMenuView? {
      for (i in 0 until toolbar.childCount) {
        val child = toolbar.getChildAt(i)
        if (child is ActionMenuView) {
          return child
        }
      }
      return null
    }

    /**
     * Collects, in child order, the direct TextView children whose text equals str by content;
     * gives an empty list when none match.
     */
    fun findTextViews(
      materialToolbar:MaterialToolbar,
      str:CharSequence
    ):ArrayList<TextView> {
      val textViews = ArrayList<TextView>()
      for (i in 0 until materialToolbar.childCount) {
        val v: View = materialToolbar.getChildAt(i)
        if (v is TextView && TextUtils.equals(v.text, str)) {
          textViews.add(v)
        }
      }
      return textViews
    }

    /** The screens' sign-in client; GoogleApiClient stands in for Google's, which needs Play services. */
    @JvmStatic
    fun createSignInClient(
      appCompatActivity: AppCompatActivity,
      googleSignInOptions: GoogleSignInOptions
    ):GoogleApiClient {
      return GoogleApiClient(appCompatActivity, googleSignInOptions)
    }

    /**
     * Accepts 0 <= start <= end <= size; the message blames start first, then end, then their
     * order: start 3, end 2, size 5 gives "end index (2) must not be less than start index (3)".
     */
    @JvmStatic
    fun checkPositionIndexes(start:Int, end:Int, size:Int) {

      if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
          if (start < 0 || start > size) badPositionIndex(
            "start index",
            start,
            size
          ) else if (end < 0 || end > size) badPositionIndex(
            "end index",
            end,
            size
          ) else CurveUtils.formatMessage(
            "end index (%s) must not be less than start index (%s)",
            end,
            start
          )
        )
      }
    }

    /**
     * Valid indexes run from 0 until size, so index 5 with size 5 fails with "index (5) must be
     * less than size (5)".
     */
    fun checkIndex(index:Int, size:Int) {

      if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
          if (index < 0) CurveUtils.formatMessage("%s (%s) must not be negative", "index", index) else if (size < 0) {
            // A negative size with a non-negative index throws IllegalArgumentException while the
            // message is built, so no IndexOutOfBoundsException is thrown.
            throw IllegalArgumentException(StringBuilder(26).append("negative size: ").append(size).toString())
          } else CurveUtils.formatMessage(
            "%s (%s) must be less than size (%s)",
            "index",
            index,
            size
          )
        )
      }
    }

    /**
     * Unlike checkIndex, index may equal size: index 5 with size 5 passes.
     */
    @JvmStatic
    fun checkPositionIndex(index:Int, size:Int) {

      if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badPositionIndex("index", index, size))
      }
    }

    /**
     * Builds the message only, except that a non-negative index with a negative size throws
     * IllegalArgumentException here.
     */
    fun badPositionIndex(str:String, index:Int, size:Int):String {
      return if (index < 0) {
        (CurveUtils.formatMessage("%s (%s) must not be negative", str, index))
      } else if (size < 0) {
        throw IllegalArgumentException(StringBuilder(26).append("negative size: ").append(size).toString())
      } else {
        CurveUtils.formatMessage(
          "%s (%s) must not be greater than size (%s)",
          str,
          index,
          size
        )
      }
    }

    fun createChannel(i:Int, onBufferOverflow:Int = 1):Channel {
      return when (i) {
        // Code 0 with the default overflow value 1 gives Channel(0); any other overflow value
        // gives BufferedChannel(1, onBufferOverflow).
        0 -> if (onBufferOverflow == 1) Channel(0) else BufferedChannel(1, onBufferOverflow)
        -1 -> if (onBufferOverflow != 1) throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow") else BufferedChannel(
          1,
          2
        )
        -2 -> if (onBufferOverflow == 1) {
          // Code -2 reads its size from Defaults.channelCapacity on each call.
          val capacity = Defaults.channelCapacity
          Channel(capacity)
        } else BufferedChannel(
          1,
          onBufferOverflow
        )
        // This code passes straight through and ignores onBufferOverflow.
        2147483647 -> Channel(Int.MAX_VALUE)
        else -> if (onBufferOverflow == 1) {
          // Any other code, negatives below -2 included, is used as the capacity itself.
          Channel(i)
        } else BufferedChannel(i, onBufferOverflow)
      }
    }

    fun getJavaClass(kClass:KClass<*>):Class<*> {

      return kClass.java
    }

    /**
     * Maps a primitive class to its wrapper, e.g. the classifier of Int gives java.lang.Integer;
     * non-primitive classes come back unchanged.
     */
    fun toBoxedClass(classifier: KClassifier): Class<*> {

      // The cast throws ClassCastException for any other KClassifier.
      val jClass = (classifier as ClassReference).jClass
      return if (jClass.isPrimitive) {
        when (jClass.name) {
          "double" -> Double::class.javaObjectType
          "int" -> Integer::class.javaObjectType
          "byte" -> Byte::class.javaObjectType
          "char" -> Character::class.javaObjectType
          "long" -> java.lang.Long::class.javaObjectType
          "void" -> Void::class.javaObjectType
          "boolean" -> Boolean::class.javaObjectType
          "float" -> Float::class.javaObjectType
          "short" -> Short::class.javaObjectType
          else -> jClass
        }
      } else {
        jClass
      }
    }

    /**
     * loadState wins when present and lazy is then ignored; with neither, an empty handle is
     * returned.
     */
    fun restoreMap(loadState:Bundle?, lazy:Bundle?):SavedStateHandle {
      if (loadState == null) {
        if (lazy == null) {
          return SavedStateHandle()
        }
        val map: MutableMap<String, Any?> = HashMap()
        // Copies each lazy entry into a HashMap, which does not keep the bundle's key order.
        for (key in lazy.keySet()) {
          map[key] = lazy[key]
        }
        return SavedStateHandle(map)
      }
      // The class loader is set before the lists are read so that the stored Parcelable values can
      // be unmarshalled.
      loadState.classLoader = SavedStateHandle::class.java.classLoader!!
      val keys: ArrayList<out Parcelable>? = loadState.getParcelableArrayList<Parcelable>("keys")
      val values: ArrayList<out Parcelable>? = loadState.getParcelableArrayList<Parcelable>("values")
      // keys and values are parallel lists: entry i of keys names entry i of values.
      if (keys == null || values == null || keys.size != values.size) {
        throw IllegalStateException("Invalid bundle passed as restored state")
      }
      // LinkedHashMap keeps the stored key order; a key that is not a String throws
      // ClassCastException.
      val map: MutableMap<String, Any?> = LinkedHashMap()
      for (i in keys.indices) {
        map[keys[i] as String] = values[i]
      }
      return SavedStateHandle(map)
    }

    @JvmStatic
    fun applyClassLoader(bundle:Bundle?) {
      // A null bundle is left alone.
      bundle?.classLoader = CurveUtils2::class.java.classLoader
    }
  }

  open fun onDefault() {}
  abstract fun applyStyle(typeface: Typeface?, syntheticBold: Boolean)
  /**
   * Returns false unless a subclass overrides it.
   */
  open fun isSupported():Boolean {
    return false
  }

  abstract fun attach(clock:ClockProvider)
  abstract fun finish()
  abstract fun reset()
  abstract fun evaluate(t:Double):Double

  abstract fun getPos(x:Double, pos:DoubleArray)
  abstract fun getTimePoints():DoubleArray

  abstract fun getSlope(v:Double, slope:FloatArray)
  abstract fun evaluateSlope(t:Double):Double

  abstract fun getPosition(v:Double, position:DoubleArray)
  abstract fun fail(t:Throwable)
  abstract fun setState(state:Int)
}
