/*
 * Protocol buffer lite message with one int, three longs and a string. It registers a default
 * instance when the class loads, and dynamicMethod answers runtime requests by number.
 */
package unnamed;

public final class ProtoMessage5 extends GeneratedMessageBase implements MessageLiteOrBuilder {
   private static final ProtoMessage5 DEFAULT_INSTANCE;
   private int flags;
   private long firstValue;
   private long secondValue;
   private long thirdValue;
   private String text = "";

   static {
      ProtoMessage5 instance = new ProtoMessage5();
      DEFAULT_INSTANCE = instance;
      registerDefaultInstance(ProtoMessage5.class, instance);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
      Object result = null;
      // Method 1 returns 1, 3 the message info, 4 a new empty message, 5 a builder and 6 the
      // default instance; 2, 7 and any other number return null.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 1:
         case 6:
         default:
            return result;
         case 2:
            return new MessageInfoBuilder(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
         case 3:
            return new ProtoMessage5();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
