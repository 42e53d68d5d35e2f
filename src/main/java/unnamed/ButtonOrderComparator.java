/*
 * Comparator with two orderings chosen by mode: mode 0 orders MaterialButtons inside a
 * MaterialButtonToggleGroup, and any other mode orders OutputEntry objects by the class owning
 * their output. The target is cast to the group or to an OutputSorter to match, so mode and target
 * must agree or the casts fail.
 */
package unnamed;

import android.media.MediaCodec;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
   public final int mode;
   public final Object target;

   public ButtonOrderComparator(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(mode) {
         case 0: {
            ViewGroup group = (MaterialButtonToggleGroup)target;
            MaterialButton button = (MaterialButton)first;
            MaterialButton otherButton = (MaterialButton)second;
            // Mode 0 orders by f0 (false before true), then by pressed state, then by position
            // among the group's children, so full ties keep child order.
            int result = Boolean.valueOf(button.f0).compareTo(Boolean.valueOf(otherButton.f0));
            if(result == 0) {
               result = Boolean.valueOf(button.isPressed()).compareTo(Boolean.valueOf(otherButton.isPressed()));
               if(result == 0) {
                  result = Integer.compare(group.indexOfChild(button), group.indexOfChild(otherButton));
               }
            }
            return result;
         }
         default: {
            OutputSorter sorter = (OutputSorter)target;
            OutputEntry firstEntry = (OutputEntry)first;
            OutputEntry secondEntry = (OutputEntry)second;
            // The sorter is only null-checked; the rank is derived from the entries alone.
            sorter.getClass();
            // Ranks PrimaryOutput first, MediaCodec outputs last, everything else in between
            Class firstClass = firstEntry.output.ownerClass;
            int secondRank = 1;
            int firstRank = firstClass == MediaCodec.class ? 2 : firstClass == PrimaryOutput.class ? 0 : 1;
            Class secondClass = secondEntry.output.ownerClass;
            if(secondClass == MediaCodec.class) {
               secondRank = 2;
            } else if(secondClass == PrimaryOutput.class) {
               secondRank = 0;
            }
            // The rank difference ranges from -2 to 2; e.g. PrimaryOutput against MediaCodec gives
            // 0 - 2 = -2, so PrimaryOutput sorts first.
            return firstRank - secondRank;
         }
      }
   }
}
