/*
 * Stateless static helpers used across the app: tables that turn int codes into names or numbers
 * and back, preference reads and edits through InventApp, fragment view visibility changes, thin
 * forwards to a Delegating object's delegate, and small string builders. No method keeps state
 * between calls. The tables handle unknown codes differently: some throw NullPointerException
 * through throw null, others return the text "null", and the parsers call Checks failure methods.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public abstract class UiHelpers {
  public static Decimal roundedDecimal(BigDecimal value, int precision) {
      return new Decimal(value).round(precision);
   }

   /** An int setting of the app (EnumCodeMappers.getIntPreference). */
   public static int getPreferenceIntResult(TAppInvent app, String key, int defaultValue) {
      return EnumCodeMappers.getIntPreference(app, key, defaultValue);
   }

   /**
    * The parcelable array under key as the given array type, or null. A bundle read back after the
    * process was stopped holds a plain Parcelable[], which can't be cast to the type itself.
    */
   public static <T> T[] parcelableArray(Bundle bundle, String key, Class<T[]> type) {
      Parcelable[] parcelables = bundle.getParcelableArray(key);
      // Arrays.copyOf with an array type builds a new array of that component type; an element of
      // another type makes it throw ArrayStoreException.
      return parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, type);
   }

   public static SharedPreferences.Editor preferencesEditor(TAppInvent self) {
      // self is only null-checked. The editor comes from InventApp's shared preferences, and its
      // changes take effect only after commit() or apply().
      self.getClass();
      return InventApp.getPrefs().edit();
   }

  public static ClassCastException newClassCastException(Object value) {
      // value is only null-checked. The exception carries no message and is returned for the
      // caller to throw.
      value.getClass();
      return new ClassCastException();
   }

  public static String appendIntToString(int value, String stringValue) {
      // The number follows the text: (5, "Row ") gives "Row 5".
      return (new StringBuilder(stringValue)).append(value).toString();
   }

  public static StringBuilder buildString(String stringValue, int value, String endValue) {
      // Returns the builder unfinished so that callers can keep appending.
      return (new StringBuilder(stringValue)).append(value).append(endValue);
   }

  /**
   * Fills a new ConfigEntry from the arguments and adds it to filters; nothing is returned, so
   * filters is the only output.
   */
  public static void postEvent(int eventCode, SurfaceSize figure, long params, PermutationMatcher filters) {
      // The requirement: its type, its size and (in auxiliary) the stream use case.
      ConfigEntry entry = new ConfigEntry();
      entry.type = eventCode;
      entry.size = figure;
      entry.auxiliary = params;
      filters.addItem(entry);
   }

   public static void logResourceMessage(InventApp context, int resourceId, ImportLogger logger, Level level, boolean isHtml) {
      // The resource is resolved through the application context, not the given one.
      logger.log(level, context.getApplicationContext().getString(resourceId), isHtml);
   }

  public static String describeRegistrationStatus(int status) {
      // Codes 1 to 3 give fixed labels; any other code throws NullPointerException through throw
      // null.
      switch (status) {
         case 1:
            return "Czynny";
         case 2:
            return "Zwolniony";
         case 3:
            return "Niezarejestrowany";
         default:
            throw null;
      }
   }

  public static String jsonTokenName(int token) {
      // Unknown tokens return the four-letter string "null", not a null reference; the three name
      // tables below do the same.
      switch (token) {
         case 1:
            return "BEGIN_ARRAY";
         case 2:
            return "END_ARRAY";
         case 3:
            return "BEGIN_OBJECT";
         case 4:
            return "END_OBJECT";
         case 5:
            return "NAME";
         case 6:
            return "STRING";
         case 7:
            return "NUMBER";
         case 8:
            return "BOOLEAN";
         case 9:
            return "NULL";
         case 10:
            return "END_DOCUMENT";
         default:
            return "null";
      }
   }

  public static String printerLanguageName(int language) {
      switch (language) {
         case 1:
            return "ZPL";
         case 2:
            return "CPCL";
         case 3:
            return "LINE_PRINT";
         default:
            return "null";
      }
   }

  public static String fragmentTransitionName(int transitionType) {
      switch (transitionType) {
         case 1:
            return "NONE";
         case 2:
            return "ADDING";
         case 3:
            return "REMOVING";
         default:
            return "null";
      }
   }

  public static String visibilityName(int visibility) {
      switch (visibility) {
         case 1:
            return "REMOVED";
         case 2:
            return "VISIBLE";
         case 3:
            return "GONE";
         case 4:
            return "INVISIBLE";
         default:
            return "null";
      }
   }

  public static int parseConnectionMode(String name) {
      // The two known names map to 1 and 2. An unknown or null name goes to a Checks failure
      // method, and 0 comes back only if that method returns normally.
      if (name != null) {

              switch (name) {
         case "Cloud":
            return 1;
         case "PCMarket":
            return 2;
         default:
            Checks.failUnknown("No enum constant pl.com.galnolix.android.inventapp.main.TAppInvent.EScsConnectionMode.".concat(name));
            return 0;
      }

      }

      Checks.failNull("Name is null");
      return 0;
   }

  /**
   * This helper and the Delegating helpers below fetch getDelegate() on every call and forward to
   * it, adding no checks of their own.
   */
  public static boolean containsKey(Delegating configSource, OptionKey key) {
      return configSource.getDelegate().containsOption(key);
   }

  public static void storeItem(Delegating configSource, MultiTask inBag) {
      configSource.getDelegate().register(inBag);
   }

  public static OptionPolicy getItem(Delegating configSource, OptionKey key) {
      // Collections.min needs a non-empty set of mutually comparable policies; an empty set throws
      // NoSuchElementException.
      return (OptionPolicy) java.util.Collections.min(configSource.getDelegate().getPolicies(key));
   }

  public static Set getEntries(Delegating configSource, OptionKey key) {
      return configSource.getDelegate().getPolicies(key);
   }

  public static Set getKeys(Delegating configSource) {
      return configSource.getDelegate().listOptions();
   }

  public static Object getValue(Delegating configSource, OptionKey key) {
      return configSource.getDelegate().getRequiredOption(key);
   }

  public static Object putValue(Delegating delegating, OptionKey key, Object value) {
      return delegating.getDelegate().getOptionValue(key, value);
   }

   public static Object replaceValue(Delegating delegating, OptionKey key, OptionPolicy partial) {
      return delegating.getDelegate().getValue(key, partial);
   }

  public static final void applyVisibilityState(int finalState, View fragmentView, ViewGroup container) {
      // Both views are null-checked up front, even when the chosen branch does not use container.
      fragmentView.getClass();
      container.getClass();
      String SPECIAL_EFFECTS_TAG = "FragmentManager";
      if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
         Log.v("FragmentManager", "SpecialEffectsController: Calling apply state");
      }

      // Code 0 detaches the view from its ViewGroup parent, 1 attaches it to container when needed
      // and shows it, and 2 and 3 set GONE and INVISIBLE; any other code does nothing.
      switch (StringUtil.toCode(finalState)) {
         case 0:
            ViewParent p = fragmentView.getParent();
            ViewGroup pg = p instanceof ViewGroup ? (ViewGroup)p : null;
            if (pg != null) {
               if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                  Log.v("FragmentManager", "SpecialEffectsController: Removing view " + fragmentView + " from container " + pg);
               }

               pg.removeView(fragmentView);
            }
            break;
         case 1:
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
               Log.v(SPECIAL_EFFECTS_TAG, "SpecialEffectsController: Setting view " + fragmentView + " to VISIBLE");
            }

            ViewParent a = fragmentView.getParent();
            ViewGroup g = a instanceof ViewGroup ? (ViewGroup)a : null;
            // addView throws if the view already has a parent, so only a view without a ViewGroup
            // parent is attached here.
            if (g == null) {
               if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                  Log.v(SPECIAL_EFFECTS_TAG, "SpecialEffectsController: Adding view " + fragmentView + " to Container " + container);
               }
               container.addView(fragmentView);
            }

            fragmentView.setVisibility(View.VISIBLE);
            break;
         case 2:
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
               Log.v(SPECIAL_EFFECTS_TAG, "SpecialEffectsController: Setting view " + fragmentView + " to GONE");
            }

            fragmentView.setVisibility(View.GONE);
            break;
         case 3:
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
               Log.v(SPECIAL_EFFECTS_TAG, "SpecialEffectsController: Setting view " + fragmentView + " to INVISIBLE");
            }

            fragmentView.setVisibility(View.INVISIBLE);
            break;
         default:

      }

   }

  public static int findStateForVisibility(int visibility) {
      int[] states;
      // Returns the first of the five codes whose toCode value equals visibility, or 1 when none
      // does. The two scans below follow the same pattern over three codes, with fallbacks of 2
      // and 1.
      int count = (states = StringUtil.codesOf(5)).length;

      for(int index = 0; index < count; ++index) {
         int state = states[index];
         if (StringUtil.toCode(state) == visibility) {
            return state;
         }
      }

      return 1;
   }

  public static int findLifecycleState(int visibility) {
      int[] states;
      int count = (states = StringUtil.codesOf(3)).length;

      for(int index = 0; index < count; ++index) {
         int state = states[index];
         if (StringUtil.toCode(state) == visibility) {
            return state;
         }
      }

      return 2;
   }

  public static int mapSpecialEffectState(int visibility) {
      // 0 becomes 1, 2 becomes 3 and 3 becomes 4; 1 and every other value become 2.
      switch (visibility) {
         case 0:
            return 1;
         case 1:
         default:
            return 2;
         case 2:
            return 3;
         case 3:
            return 4;
      }
   }

   public static int findAddRemoveState(int visibility) {
      int[] states;
      int count = (states = StringUtil.codesOf(3)).length;

      for(int index = 0; index < count; ++index) {
         int state = states[index];
         if (StringUtil.toCode(state) == visibility) {
            return state;
         }
      }

      return 1;
   }

  public static int getAppSerialId() {
      // Starts at 1, the result for "Unknown". The three listed names give 2, 3 or 4, and any
      // other name reaches Checks.failUnknown with 0. If anything throws, the catch keeps whatever
      // id was set so far.
      int serialId = 1;
      try {
         if (!"AndroInwent".equals("Unknown")) {
            if ("AndroInwent".equals("AndroInwent")) {
               serialId = 2;
            } else if ("AndroInwent".equals("AndroPos")) {
               serialId = 3;
            } else if ("AndroInwent".equals("AndroBonownik")) {
               serialId = 4;
            } else {
               Checks.failUnknown("No enum constant pl.com.galnolix.android.application.TApp.EAppSerialName.".concat("AndroInwent"));
               serialId = 0;
            }
         }
      } catch (Throwable throwable) {
         // Falls back to the id set so far.
      }
      return serialId;
   }

  public static int parsePrinterLanguage(String value) throws AppException3 {
      try {
         // A null value becomes "<null>", so it ends on the same path as an unknown name.
         if (value == null) {
            value = "<null>";
         }
         String upper = value.toUpperCase();
         // Any name containing ZPL in any case counts as ZPL: "zpl_ii" upper-cases to "ZPL_II" and
         // gives 1, while "cpcl" gives 2.
         if (upper.contains("ZPL")) {
            upper = "ZPL";
         }

         if (upper != null) {

              switch (upper) {
            case "ZPL":
               return 1;
            case "CPCL":
               return 2;
            case "LINE_PRINT":
               return 3;
            default:
               Checks.failUnknown("No enum constant com.zebra.sdk.printer.PrinterLanguage.".concat(upper));
               return 0;
         }

         }

         Checks.failNull("Name is null");

      } catch (Exception e) {
         throw new AppException3(EnumCodeMappers.concatTwo(value, " is not a valid Zebra printer language"));
      }

      return 0;
   }

  public static final boolean containsInt(int[] values, int value) {
      // A linear scan: an empty array gives false and a null array throws NullPointerException.
      int count = values.length;

      for(int index = 0; index < count; ++index) {
         int element = values[index];
         if (element == value) {
            return true;
         }
      }

      return false;
   }

   public static String getScannerModelName(int model) {
      // Only codes 1 to 8 are mapped; anything else throws NullPointerException, as it does in the
      // angle, vendor, serial port, type code and temperature tables below.
      switch(model) {
         case 1:
            return "universal";
         case 2:
            return "newland_mt65";
         case 3:
            return "newland_nft10";
         case 4:
            return "honeywell_scanpal_eda";
         case 5:
            return "sunmi_l2";
         case 6:
            return "hammer_bs21";
         case 7:
            return "pax_920_pro";
         case 8:
            return "keyboard_emulation";
         default:
            throw null;
      }
   }

   public static double getDefaultAngle(int model) {
      // Only code 2 has a non-zero angle; codes 1, 3, 4 and 5 all give 0.
      switch(model) {
         case 1:
            return 0.0;
         case 2:
            return 38.0;
         case 3:
         case 4:
            return 0.0;
         case 5:
            return 0.0;
         default:
            throw null;
      }
   }

   public static int computeSpacing3(int base, int first, int second) {
      // Adds both offsets to SizeMath.baseSize(base) in int arithmetic, which wraps silently on
      // overflow; computeSpacing4 does the same starting from SizeMath.fullSize with three
      // offsets.
      int sum = SizeMath.baseSize(base);
      sum += first;
      sum += second;
      return sum;
   }

   public static String getVendorName(int model) {
      switch(model) {
         case 1:
            return "HONEYWELL_RP2B";
         case 2:
            return "GODEX_MX30";
         case 3:
            return "SUNMI";
         case 4:
            return "ZEBRA";
         case 5:
            return "PAX";
         default:
            throw null;
      }
   }
   public static int computeSpacing4(int base, int first, int second, int third) {
      int sum = SizeMath.fullSize(base);
      sum += first;
      sum += second;
      sum += third;
      return sum;
   }
   public static String getSerialPortName(int type) {
      switch(type) {
         case 1:
            return "serial";
         case 2:
            return "serialCloud";
         case 3:
            return "serialKsManager";
         case 4:
            return "serialElzab";
         default:
            throw null;
      }
   }

  /**
   * Constant (1..4) of the zero quantity and price block (Config Inne/BlokadaZerowychIlosciICen,
   * stored as 0..3); any other stored value counts as 2, as a missing setting does.
   */
  public static int zeroBlockMode(int setting) {
      // For example, stored 0 gives 1 and stored 3 gives 4, while -1 or 7 give 2.
      return setting >= 0 && setting <= 3 ? setting + 1 : 2;
  }

  public static int getPreferenceInt(TAppInvent configRepo, String key, int defaultValue) {
      // Reads straight from InventApp's preferences, and configRepo is only null-checked;
      // getPreferenceIntResult goes through EnumCodeMappers instead.
      configRepo.getClass();
      return InventApp.getPrefs().getInt(key, defaultValue);
   }

  public static int getCodeForType(int type) {
      // Code 3 maps to 999 rather than continuing the 0, 1 sequence.
      switch(type) {
         case 1:
            return 0;
         case 2:
            return 1;
         case 3:
            return 999;
         default:
            throw null;
      }
   }
   public static PermutationMatcher addAndCreate(ArrayList list, PermutationMatcher matcher) {
      // The given matcher is stored in list, and a new PermutationMatcher is returned for the
      // caller to fill next.
      list.add(matcher);
      return new PermutationMatcher();
   }

   public static double getTemperatureThreshold(int model) {

      // Codes 1 and 3 share the same threshold.
      switch (model) {
         case 1:
            return 46.8;
         case 2:
            return 52.0;
         case 3:
            return 46.8;
         case 4:
            return 48.0;
         case 5:
            return 47.3;
         default:
            throw null;
      }
   }
}
