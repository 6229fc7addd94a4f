package kr.co.valtalia.common.cache;

/**
 * Reflected CRC-32 with polynomial 0xEDB88320 over a byte array. The lookup table is static and
 * filled once.
 */
public class Crc32Util {
   private static final int[] crcTable = new int[256];
   private static boolean tableInitialized = false;
 
   public static long toUnsignedLong(int input) {
      return 0xffffffffL & (long) input;  // Promote to long and mask top 32 bits
   }
 
   public static int toInt(long input) {
      return (int) (0xffffffffL & input); // Demote to int leaving lower 32 bits
   }
 
   /**
    * Returns the CRC as an unsigned value. Any exception, such as a null buffer, returns 0, which
    * looks the same as a real zero CRC.
    */
   public static long computeCrc32( byte[] buffer){
      int bytesRead = 0;
      int bufOffset = 0;
 
	   try {
		   int crc = 0;
		   int bytesTotal = buffer.length;
		 
		   initTable(crcTable,0xEDB88320); 
		 
		   int fragmentSize = 32768;
		   // 70000 bytes gives 3 fragments: 32768, 32768 and 4464. An exact multiple adds an empty
		   // fragment that the break skips. An empty buffer returns 0.
		   int fragmentCount = (bytesTotal / fragmentSize) +1;
		 
		   for (int i=0; i<fragmentCount; i ++){   
		      bufOffset = i*fragmentSize;
		      bytesRead = Math.min( fragmentSize, bytesTotal - bufOffset);
		      if (bytesRead <= 0) { 
		         break;
		      }
		      // This next function keeps its own internal state, so one can call it repeatedly on successive buffers.
		      crc = updateCrc( buffer, bufOffset, bytesRead, crc, crcTable);
		   }
		   return toUnsignedLong( crc );
	} catch (Exception e) {
		e.printStackTrace();
	}
	return 0;
	   
   }  
   
   
   //
   // This updateCrc function can be called successively for multiple buffers. Just pass in the return value as "crc"
   // for the next buffer; its internal state will be shifted appropriately. This way, you don't need to read the
   // entire file into a single huge buffer. 
   // 
   // The table parameter is the result of the initTable function.
   //
   private static int updateCrc(byte[] buf, int off, int len, int crc, int[] table) {
      // Inverting on entry and exit lets a previous result be passed back in to continue. A start
      // value of 0 acts as the usual all-ones preset.
      crc = ~crc;   
      while(len-- > 0)  {
         // Shifting through the unsigned long keeps the sign bit from filling the top bits.
         crc = table[(crc ^ buf[off]) & 0xff] ^ (int)(toUnsignedLong(crc) >> 8); // "off" changes with every iteration here!
         off ++;
      }   
      return ~crc; // Done
   }
 
   //
   // The precomputed table = initTable(tablePtr, 0xEDB88320). tablePtr is a caller-allocated table of 256 integers.
   //
   private static void initTable(int[] crcTable, int polynomial){
      // Fills only on the first call. A different polynomial passed later is ignored.
      if (!tableInitialized){
         tableInitialized = true;
         int c = 0;
         for(int n = 0; n < 256; n++) {       // Array size of 256 is implied by loop counter here
            c = n;
            int k = 0;
            while (k < 8){
               long l = toUnsignedLong(c);
               if ((1 & l) != 0)  {
                  c = polynomial ^ (int)(toUnsignedLong(c) >> 1);
               } else  {
                  c =           (int)(toUnsignedLong(c) >> 1);
               }  
               k ++;
            }
            crcTable[n] = c;
         }
      }
   }
}
