/*
 * Orders pairs of objects under a mode fixed at construction. In mode 0 each Rational becomes a
 * rectangle fitted into a reference frame, 4:3 when none is given. Ratios whose rectangle covers
 * the target rectangle come first, the smaller area first, and the rest follow by how much of the
 * target they overlap. The other modes compare receipt items by the sort-field name held in value.
 * Each comparison also writes that name back into the adapter held in context. Ties end in a
 * collator comparison of product names.
 */
package unnamed;

import android.graphics.RectF;
import android.util.Rational;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Kind 0 ranks aspect ratios against a target rectangle. Kind 1 sorts items through a
 * SortableListAdapter, and any other kind sorts through a ProductSearchAdapter.
 */
public final class AspectRatioComparator implements Comparator {
   /**
    * Chooses the branch of compare: 0 for ratios, 1 and any other value for the two kinds of item
    * sorting.
    */
   public final int kind;
   /**
    * In mode 0 this is the reference frame Rational that ratioToRect fits into; in the other modes
    * it is the adapter cast inside compare.
    */
   public final Object context;
   /**
    * In mode 0 this is the target rectangle; in the other modes it is the sort-field name.
    */
   public final Object value;

   /**
    * context must be set before value, because ratioToRect reads the frame from context.
    */
   public AspectRatioComparator(Rational targetRatio, Rational fullRatio) {
      this.kind = 0;
      if (fullRatio == null) {
         fullRatio = new Rational(4, 3);
      }

      this.context = fullRatio;
      this.value = this.ratioToRect(targetRatio);
   }

   public AspectRatioComparator(DocumentItemFilterAdapter adapter, String sortField, int kind) {
      this.kind = kind;
      this.context = adapter;
      this.value = sortField;
   }

   /**
    * Multiplies the smaller width by the smaller height. For rectangles anchored at the origin, as
    * ratioToRect builds them, this is the area they share: 4x2.25 against 3x3 gives 3*2.25 = 6.75.
    */
   public static float overlapArea(RectF first, RectF second) {
      float width;
      if (first.width() < second.width()) {
         width = first.width();
      } else {
         width = second.width();
      }

      float height;
      if (first.height() < second.height()) {
         height = first.height();
      } else {
         height = second.height();
      }

      return width * height;
   }

   /**
    * Fits the ratio into the frame held in context, keeping the frame's full width or full height.
    * With a 4:3 frame, 16:9 is wider and keeps width 4, giving height 4*9/16 = 2.25. 1:1 is
    * narrower and keeps height 3, giving width 3*1/1 = 3. An equal ratio returns the whole frame,
    * 4x3.
    */
   public RectF ratioToRect(final Rational ratio) {
      if (ratio.floatValue() == ((Rational)this.context).floatValue()) {
         return new RectF(0.0F, 0.0F, (float)((Rational)this.context).getNumerator(), (float)((Rational)this.context).getDenominator());
      } else if (ratio.floatValue() > ((Rational)this.context).floatValue()) {
         return new RectF(0.0F, 0.0F, (float)((Rational)this.context).getNumerator(), (float)((Rational)this.context).getNumerator() * (float)ratio.getDenominator() / (float)ratio.getNumerator());
      } else {
         return new RectF(0.0F, 0.0F, (float)((Rational)this.context).getDenominator() * (float)ratio.getNumerator() / (float)ratio.getDenominator(), (float)((Rational)this.context).getDenominator());
      }
   }

   @Override
   public final int compare(final Object left, final Object right) {
      int result = 0;
      switch(this.kind) {
      case 0: {
         Rational firstRatio = (Rational)left;
         Rational secondRatio = (Rational)right;
         RectF target = (RectF)this.value;
         // Equal ratios return 0 at once, without building rectangles.
         if (firstRatio.equals(secondRatio)) {
            return 0;
         }

         RectF firstRect = this.ratioToRect(firstRatio);
         RectF secondRect = this.ratioToRect(secondRatio);
         boolean firstCovers;
         // A rectangle covers the target only when it is at least as wide and at least as tall.
         if (firstRect.width() >= target.width() && firstRect.height() >= target.height()) {
            firstCovers = true;
         } else {
            firstCovers = false;
         }

         boolean secondCovers;
         if (secondRect.width() >= target.width() && secondRect.height() >= target.height()) {
            secondCovers = true;
         } else {
            secondCovers = false;
         }

         // Example with a 4:3 frame and a 1:1 target (3x3): 16:9 gives 4x2.25, which is too short
         // to cover, while 4:3 gives 4x3, which covers. Comparing 16:9 with 4:3 therefore returns
         // 1, and 4:3 sorts first.
         if (firstCovers && secondCovers) {
            // When both cover, the smaller area sorts first; the cast of signum yields -1, 0 or 1.
            result = (int)Math.signum(firstRect.width() * firstRect.height() - secondRect.width() * secondRect.height());
         } else if (firstCovers) {
            result = -1;
         } else if (secondCovers) {
            result = 1;
         } else {
            // The sign is negated so that the rectangle sharing more of the target sorts earlier.
            result = -((int)Math.signum(overlapArea(firstRect, target) - overlapArea(secondRect, target)));
         }

         return result;
      }
      case 1: {
         ReceiptItem2 first = (ReceiptItem2)left;
         ReceiptItem2 second = (ReceiptItem2)right;
         SortableListAdapter adapter = (SortableListAdapter)this.context;
         Collator collator = adapter.collator;
         String sortField = (String)this.value;
         // Field names match case-insensitively. A name matching none of the branches leaves
         // result at 0, so every pair compares equal.
         if (sortField.equalsIgnoreCase("RealQuantity")) {
            adapter.sortField = sortField;
            // A null realQuantity sorts before a non-null one, and two nulls tie.
            if (second.realQuantity == null) {
               if (first.realQuantity != null) {
                  result = 1;
               }
            } else {
               Decimal realQuantity = first.realQuantity;
               if (realQuantity == null) {
                  result = -1;
               } else {
                  // Orders by realQuantity minus quantity: real 5 against quantity 3 gives 2,
                  // which sorts after real 4 against quantity 4, which gives 0.
                  result = realQuantity.toBigDecimal().subtract(first.quantity.toBigDecimal()).compareTo(second.realQuantity.toBigDecimal().subtract(second.quantity.toBigDecimal()));
               }
            }

            // Ties fall back to compareByCode and then to a collator comparison of the product
            // names.
            if (result == 0) {
               result = SortableListAdapter.compareByCode(adapter, first, second);
               if (result == 0) {
                  result = collator.compare(first.settings.name, second.settings.name);
               }
            }
         } else if (sortField.equalsIgnoreCase("Location")) {
            adapter.sortField = sortField;
            result = SortableListAdapter.compareByCode(adapter, first, second);
            if (result == 0) {
               result = collator.compare(first.settings.name, second.settings.name);
            }
         } else if (sortField.equalsIgnoreCase("Assortment")) {
            adapter.sortField = sortField;
            AssortmentRepository settings = adapter.settings;
            // Compares the names of the groups found by groupId with String.compareTo, which is
            // case-sensitive, rather than with the collator.
            result = settings.findById(first.settings.groupId).name.compareTo(settings.findById(second.settings.groupId.intValue()).name);
            if (result == 0) {
               result = SortableListAdapter.compareByCode(adapter, first, second);
               if (result == 0) {
                  result = collator.compare(first.settings.name, second.settings.name);
               }
            }
         } else if (sortField.equalsIgnoreCase("ProductName")) {
            adapter.sortField = sortField;
            // Here the product name is the primary key and compareByCode only breaks ties, the
            // reverse of the Location branch.
            result = collator.compare(first.settings.name, second.settings.name);
            if (result == 0) {
               result = SortableListAdapter.compareByCode(adapter, first, second);
            }
         }

         return result;
      }
      default: {
         ReceiptItem2 first = (ReceiptItem2)left;
         ReceiptItem2 second = (ReceiptItem2)right;
         ProductSearchAdapter adapter = (ProductSearchAdapter)this.context;
         Collator collator = adapter.collator;
         String sortField = (String)this.value;
         // Writes the field name into filterText, the mirror of how mode 1 writes sortField.
         if (sortField.equalsIgnoreCase("NewLocation")) {
            adapter.filterText = sortField;
            String location = first.location;
            String otherLocation = second.location;
            // Items without a location go last; locations are compared segment by segment from the last one
            if (otherLocation == null) {
               if (location != null) {
                  result = -1;
               }
            } else if (location == null) {
               result = 1;
            } else {
               // Splits on '|', '-' or '/'. Fewer segments sort first. Segments are compared from
               // the last one back, and at the first difference the shorter segment wins before
               // any lexical comparison. "A-9" against "A-10" compares "9" with "10", so "A-9"
               // sorts first.
               String[] parts = location.split("\\||-|/");
               String[] otherParts = otherLocation.split("\\||-|/");
               if (parts.length == otherParts.length) {
                  for (int index = parts.length - 1; index >= 0; --index) {
                     if (parts[index].compareTo(otherParts[index]) != 0) {
                        if (parts[index].length() == otherParts[index].length()) {
                           result = parts[index].compareTo(otherParts[index]);
                        } else if (parts[index].length() < otherParts[index].length()) {
                           result = -1;
                        } else {
                           result = 1;
                        }
                        break;
                     }
                  }
               } else if (parts.length < otherParts.length) {
                  result = -1;
               } else {
                  result = 1;
               }
            }

            if (result == 0) {
               result = collator.compare(first.settings.name, second.settings.name);
            }
         } else if (sortField.equalsIgnoreCase("AddingOrder")) {
            adapter.filterText = sortField;
            // Orders by position in allItems as found by indexOf. An item not in the list gets -1
            // and sorts before listed items. Two unlisted items get equal indexes and fall back to
            // their names.
            ArrayList items = adapter.allItems;
            int firstIndex = items.indexOf(first);
            int secondIndex = items.indexOf(second);
            if (firstIndex == secondIndex) {
               result = collator.compare(first.settings.name, second.settings.name);
            } else if (firstIndex < secondIndex) {
               result = -1;
            } else {
               result = 1;
            }
         }

         return result;
      }
      }
   }
}
