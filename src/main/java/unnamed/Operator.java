/*
 * Holds an operator record that is built from a ValueMap row and turned back into column values
 * for storage. The constructor checks each column against the upper-cased keys of the map's fields
 * and fills in defaults for absent ones. It then normalizes the names so that first and family
 * name are never both empty. getColumnTypes gives each column's FieldType, toColumnValues writes
 * the fields back, and getFullName supplies the text for toString.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class Operator implements Cloneable {
   public Integer operatorId;
   public Integer profileId;
   public Boolean isActive;
   public final Integer number;
   public final int type;
   public String firstName;
   public String familyName;
   public final String loginName;
   public final String password;
   public String idCardCode;
   public final String description;
   public final String externalId;

   public Operator(ValueMap values) {
      // Presence is tested against upper-cased keys of fields, while the typed getters are passed
      // the original mixed-case column name.
      ConcurrentHashMap entries = values.fields;
      if (entries.containsKey("OperatorId".toUpperCase())) {
         this.operatorId = values.getInteger("OperatorId");
      } else {
         this.operatorId = null;
      }

      if (entries.containsKey("ProfileId".toUpperCase())) {
         this.profileId = values.getInteger("ProfileId");
      } else {
         this.profileId = null;
      }

      if (entries.containsKey("IsActive".toUpperCase())) {
         this.isActive = values.getBoolean("IsActive");
      } else {
         // An absent IsActive column defaults to an active operator.
         Boolean active = true;
         this.isActive = active;
      }

      if (entries.containsKey("Number".toUpperCase())) {
         this.number = values.getInteger("Number");
      } else {
         this.number = null;
      }

      if (entries.containsKey("FirstName".toUpperCase())) {
         this.firstName = values.getString("FirstName");
      } else {
         this.firstName = "";
      }

      if (entries.containsKey("FamilyName".toUpperCase())) {
         this.familyName = values.getString("FamilyName");
      } else {
         this.familyName = "";
      }

      if (entries.containsKey("LoginName".toUpperCase())) {
         this.loginName = values.getString("LoginName");
      } else {
         this.loginName = "";
      }

      // Unlike most string columns, a missing Password or ExternalId stays null rather than
      // becoming an empty string.
      if (entries.containsKey("Password".toUpperCase())) {
         this.password = values.getString("Password");
      } else {
         this.password = null;
      }

      if (entries.containsKey("IdCardCode".toUpperCase())) {
         this.idCardCode = values.getString("IdCardCode");
      } else {
         this.idCardCode = "";
      }

      // A present IdCardCode column whose getter returned null also ends up as an empty string.
      if (this.idCardCode == null) {
         this.idCardCode = "";
      }

      if (entries.containsKey("Description".toUpperCase())) {
         this.description = values.getString("Description");
      } else {
         this.description = "";
      }

      if (entries.containsKey("BillerReceiptCount".toUpperCase())) {
         values.getInteger("BillerReceiptCount");
      }

      if (entries.containsKey("ExternalId".toUpperCase())) {
         this.externalId = values.getString("ExternalId");
      } else {
         this.externalId = null;
      }

      // The stored type code is mapped back to its constant; unknown codes fall back to 1.
      int matched = 1;
      if (entries.containsKey("Type".toUpperCase())) {
         // The value is unboxed into int, so a null result from getInteger would throw
         // NullPointerException here.
         int typeCode = values.getInteger("Type");
         // Walks the four candidate constants and keeps the first one whose StringUtil.ordinal
         // equals the stored code. If the stored code is 9 and no candidate's ordinal matches,
         // matched stays 1.
         int[] types = StringUtil.ordinals(4);
         int count = types.length;

         for(int index = 0; index < count; ++index) {
            int candidate = types[index];
            if (StringUtil.ordinal(candidate) == typeCode) {
               matched = candidate;
               break;
            }
         }
         
         this.type = matched;
      } else {
         this.type = 1;
      }

      // Both names are forced non-null before the isEmpty test below, which would otherwise throw
      // on null.
      if (this.familyName == null) {
         this.familyName = "";
      }

      if (this.firstName == null) {
         this.firstName = "";
      }

      // When both names are empty, for example because neither FirstName nor FamilyName was
      // present, familyName becomes "-" so that at least one name has text.
      if (this.familyName.isEmpty() && this.firstName.isEmpty()) {
         this.familyName = "-";
      }

   }

   /**
    * Keys are the mixed-case column names mapped to their FieldType. IsActive is typed BOOLEAN
    * here, while toColumnValues writes it as the integer 1 or 0.
    */
   public static HashMap getColumnTypes() {
      HashMap types = new HashMap();
      types.put("OperatorId", FieldType.INTEGER);
      types.put("IsActive", FieldType.BOOLEAN);
      types.put("ProfileId", FieldType.INTEGER);
      types.put("Number", FieldType.INTEGER);
      types.put("FirstName", FieldType.STRING);
      types.put("FamilyName", FieldType.STRING);
      types.put("LoginName", FieldType.STRING);
      types.put("Password", FieldType.STRING);
      types.put("IdCardCode", FieldType.STRING);
      types.put("Description", FieldType.STRING);
      types.put("BillerReceiptCount", FieldType.INTEGER);
      types.put("ExternalId", FieldType.STRING);
      types.put("Type", FieldType.INTEGER);
      return types;
   }

   /**
    * Runs the password through a PasswordCipher built from a fixed phrase and this operator's
    * login name, then converts the cipher output to text with ThreadUtil.asText.
    */
   public final String getEncodedPassword() throws AppException {
      return ThreadUtil.asText(new PasswordCipher("PcMarket dla Windows", this.loginName).process(this.password));
   }

   public final String getFullName() {
      return ThreadUtil.joinNames(this.firstName, this.familyName);
   }

   @Override
   public final Object clone() {
      // Object.clone makes a shallow field copy. Because this class implements Cloneable, the
      // catch branch that returns null is not reached.
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Builds the columns in a fixed order. The nullable integer factory receives ids that may be
    * null, while isActive is unboxed and so must be non-null; true is stored as 1 and false as 0.
    */
   public final ArrayList toColumnValues() {
      ArrayList columns = new ArrayList();
      columns.add(ColumnValueFactory.createNullableInteger(this.operatorId, "OperatorId"));
      columns.add(ColumnValueFactory.createNullableInteger(this.profileId, "ProfileId"));
      boolean active = this.isActive.booleanValue();
      columns.add(ColumnValueFactory.createIntegerValue(active ? 1 : 0, "IsActive"));
      columns.add(ColumnValueFactory.createNullableInteger(this.number, "Number"));
      columns.add(ColumnValueFactory.createStringValue("FirstName", this.firstName));
      columns.add(ColumnValueFactory.createStringValue("FamilyName", this.familyName));
      columns.add(ColumnValueFactory.createStringValue("LoginName", this.loginName));
      columns.add(ColumnValueFactory.createStringValue("Password", this.password));
      columns.add(ColumnValueFactory.createStringValue("IdCardCode", this.idCardCode));
      columns.add(ColumnValueFactory.createStringValue("Description", this.description));
      columns.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
      return columns;
   }

   @Override
   public final String toString() {
      // A null operatorId, e.g. when OperatorId was absent, is shown as "null". An
      // id of 7 gives "[7] " followed by the full name.
      return "[" + String.valueOf(this.operatorId) + "] " + this.getFullName();
   }
}
