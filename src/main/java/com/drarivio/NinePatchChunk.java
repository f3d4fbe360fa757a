/*
 * Reads the serialized nine-patch chunk of an image: a flag byte, three count bytes, the padding
 * rectangle, then the x divisions, y divisions and colours as ints in native byte order.
 */
package com.drarivio;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NinePatchChunk
{
		private int[] divX;
        
		private int[] divY;

		private int[] colors;

		public Rect padding = new Rect();
			
		// Reads a serialized nine-patch chunk; returns null if it was not serialized
		public static NinePatchChunk parse(byte[] imageData)
        {
		        ByteBuffer buffer = ByteBuffer.wrap(imageData).order(ByteOrder.nativeOrder());
		
		        // A zero first byte means the data was not serialized, and the caller gets null.
		        boolean wasDeserialized = (buffer.get() != 0);
		
		        if (!wasDeserialized)
		        {
			           return null;
		        }
		
		        NinePatchChunk chunk = new NinePatchChunk();
		
		        chunk.divX = new int[buffer.get()];
		        chunk.divY = new int[buffer.get()];
		        chunk.colors = new int[buffer.get()];
		
		        // The x and y division counts must be even and non-zero, so 4 passes and 3 throws;
		        // the colour count is not checked.
		        validateDivisions(chunk.divX.length);
		        validateDivisions(chunk.divY.length);
		
		        // These two ints and the one after the padding are skipped unread.
		        buffer.getInt();
		        buffer.getInt();
		
		        chunk.padding.left = buffer.getInt();
		        chunk.padding.right = buffer.getInt();
		        chunk.padding.top = buffer.getInt();
		        chunk.padding.bottom = buffer.getInt();
		
		        buffer.getInt();
		
		        readInts(chunk.divX, buffer);
		        readInts(chunk.divY, buffer);
		        readInts(chunk.colors, buffer);
		        return chunk;
        }
		
        private static void readInts(int[] list, ByteBuffer buffer)
        {
                 int count = list.length;
                 for (int i = 0; i < count; i++)
                 {
		                  list[i] = buffer.getInt();
                 }
        }

        private static void validateDivisions(int length)
        {
                 if (length == 0 || (length & 0x01) != 0)
                 {
		                  throw new RuntimeException("invalid nine-patch: " + length);
                 }
        }
}
