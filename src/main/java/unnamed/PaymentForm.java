/*
 * Mutable record of one payment form. It is built either with fixed defaults or from a ValueMap
 * row, and toFieldList turns it back into typed column values. toFieldTypes gives the declared
 * type of each column under the same names, so the reader, the writer and the type map must keep
 * those names in step.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public final class PaymentForm implements Cloneable
{
	public int paymentFormId;
	public final boolean isActive;
	public String name;
	public PaymentType paymentType;
	public final String cardPaymentService;
	public boolean isChangeAllowed;
	public final Integer ksefFormId;
	public String externalId;

	/**
	 * Defaults for a new form: id 0, active, cash, change allowed, empty strings and no KSeF id.
	 */
	public PaymentForm()
	{
		this.paymentFormId = 0;
		this.isActive = true;
		this.name = "";
		this.paymentType = PaymentType.pt00_Cash;
		this.cardPaymentService = "";
		this.isChangeAllowed = true;
		this.externalId = "";
		this.ksefFormId = null;
	}

	/**
	 * Builds the form from a row. A missing column gets a default that differs from the no-arg
	 * constructor: id -1, inactive and change not allowed.
	 */
	public PaymentForm(final ValueMap valueMap)
	{
		final ConcurrentHashMap<String, FieldEntry> fields = valueMap.fields;

		// Keys are tested in upper case because ValueMap stores every field under its upper-cased
		// name.
		if (!valueMap.fields.containsKey("PaymentFormId".toUpperCase()))
		{
			this.paymentFormId = -1;
		}
		else
		{
			this.paymentFormId = valueMap.getInteger("PaymentFormId");
		}

		if (!fields.containsKey("IsActive".toUpperCase()))
		{
			this.isActive = false;
		}
		else
		{
			this.isActive = valueMap.getBoolean("IsActive");
		}

		if (!fields.containsKey("Name".toUpperCase()))
		{
			this.name = "";
		}
		else
		{
			this.name = valueMap.getString("Name");
		}

		if (!fields.containsKey("Type".toUpperCase()))
		{
			this.paymentType = PaymentType.pt00_Cash;
		}
		else
		{
			// The stored integer code is mapped to a PaymentType by fromCode.
			this.paymentType = PaymentType.fromCode(valueMap.getInteger("Type"));
		}

		if (!fields.containsKey("CardPaymentService".toUpperCase()))
		{
			this.cardPaymentService = "";
		}
		else
			this.cardPaymentService = valueMap.getString("CardPaymentService");

		if (!fields.containsKey("IsChangeAllowed".toUpperCase()))
		{
			this.isChangeAllowed = false;
		}
		else
		{
			this.isChangeAllowed = valueMap.getBoolean("IsChangeAllowed");
		}

		if (!fields.containsKey("ExternalId".toUpperCase()))
		{
			this.externalId = "";
		}
		else
		{
			this.externalId = valueMap.getString("ExternalId");
		}

		// hasNonNullValue treats a column that is present but null the same as a missing one, so
		// both leave the KSeF id null.
		if (!valueMap.hasNonNullValue("KSeFFormaId"))
		{
			this.ksefFormId = null;
		}
		else
		{
			final Object value = valueMap.getValue("KSeFFormaId");
			// BigDecimal, BigInteger and Long are narrowed with intValue; a BigDecimal drops its
			// fraction, so 3.7 becomes 3.
			if (value instanceof BigDecimal)
			{
				this.ksefFormId = ((BigDecimal) value).intValue();
			}
			else if (value instanceof BigInteger)
			{
				this.ksefFormId = ((BigInteger) value).intValue();
			}
			else if (value instanceof Long)
			{
				this.ksefFormId = ((Long) value).intValue();
			}
			else
			{
				// Any other type is cast to Integer, and a value of another class throws
				// ClassCastException.
				this.ksefFormId = (Integer) value;
			}
		}
	}

	/**
	 * Column name to FieldType for every column that toFieldList writes; KSeFFormaId is declared
	 * BIGDECIMAL even though it is written as a nullable integer.
	 */
	public static HashMap toFieldTypes()
	{
		final HashMap<String, FieldType> hashMap = new HashMap<>();
		hashMap.put("PaymentFormId", FieldType.INTEGER);
		hashMap.put("IsActive", FieldType.BOOLEAN);
		hashMap.put("Name", FieldType.STRING);
		hashMap.put("Type", FieldType.INTEGER);
		hashMap.put("CardPaymentService", FieldType.STRING);
		hashMap.put("IsChangeAllowed", FieldType.BOOLEAN);
		hashMap.put("KSeFFormaId", FieldType.BIGDECIMAL);
		hashMap.put("ExternalId", FieldType.STRING);
		return hashMap;
	}

	public ArrayList toFieldList()
	{
		final ArrayList list = new ArrayList();
		list.add(ColumnValueFactory.createIntegerValue(this.paymentFormId, "PaymentFormId"));
		// Booleans are written as integer columns, with 1 for true and 0 for false.
		int n;
		if (this.isActive)
		{
			n = 1;
		}
		else
		{
			n = 0;
		}
		list.add(ColumnValueFactory.createIntegerValue(n, "IsActive"));
		list.add(ColumnValueFactory.createStringValue("Name", this.name));
		list.add(ColumnValueFactory.createIntegerValue(this.paymentType.code, "Type"));
		list.add(ColumnValueFactory.createStringValue("CardPaymentService", this.cardPaymentService));
		int n2;
		if (this.isChangeAllowed)
		{
			n2 = 1;
		}
		else
		{
			n2 = 0;
		}
		list.add(ColumnValueFactory.createIntegerValue(n2, "IsChangeAllowed"));
		// Written through the nullable factory so that a missing KSeF id stays null and isn't
		// turned into a number.
		list.add(ColumnValueFactory.createNullableInteger(this.ksefFormId, "KSeFFormaId"));
		list.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
		return list;
	}

	@Override
	public Object clone()
	{
		try
		{
			// Shallow copy: the copy shares the same PaymentType and String references as this
			// form.
			return (PaymentForm) super.clone();
		}
		catch (final CloneNotSupportedException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public String toString()
	{
		final PaymentType paymentType = this.paymentType;
		final StringBuilder append = new StringBuilder().append(paymentType.toString()).append("-\"");
		final String name = this.name;
		// Text is the payment type's toString, a dash, then the name in quotes, so a form named
		// Card gives <type>-"Card".
		return StringUtil.concat(append, name, "\"");
	}
}
