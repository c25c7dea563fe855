package com.lorreria.lib.BAGLE.Graphics;

import android.graphics.Bitmap;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.xml.XmlNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured quad centred on the origin, built from an XML node's image_file and size attributes.
 */
public final class Sprite {
	
	boolean loaded = false;
	
	String imageFile;
	Bitmap bitmap;
	public String id;
	
	public Sprite(XmlNode node)
	{	
		imageFile = node.getAttribute("image_file");
		
		try {
			halfSize.x = Float.parseFloat(node.getAttribute("image_size_from_center_x"));
		}
		catch (Exception e) { halfSize.x = 0.0f; }
		
		try {
			halfSize.y = Float.parseFloat(node.getAttribute("image_size_from_center_y"));
		}
		catch (Exception e) { halfSize.y = 0.0f; }
		
		id = node.getAttribute("id");
		
		if (bitmap == null && imageFile != null) {
			bitmap = TextureCache.getBitmap(imageFile);
		}
		if (bitmap == null) {
			System.err.println("Error loading bitmap");
			// With no image_file, or one that fails to load, the sprite stays unloaded and draw
			// does nothing.
			return;
		}
		
		// Half sizes use integer division, so a 101 pixel wide bitmap spans -50 to 50.
		vertices = new float[] {
				-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2), 0.0f, // V1 - bottom left
				-(bitmap.getWidth() / 2), (bitmap.getHeight() / 2), 0.0f, // V2 - top left
				(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2), 0.0f, // V3 - bottom right
				(bitmap.getWidth() / 2), (bitmap.getHeight() / 2), 0.0f // V4 - top right
		};
		
		texCoords = new float[] {
				0.0f, 0.0f,
				0.0f, 1.0f,
				1.0f, 0.0f,
				1.0f, 1.0f
		};
		
		textureIds = TextureIdLoader.getTextureIds(imageFile);
		
		// if we have the texture ids, we don't need the bitmap anymore
		if (textureIds != null) {
			// The recycled bitmap leaves TextureCache too, so a later load of the id reads it afresh.
			bitmap.recycle();
			TextureCache.remove(imageFile);
			bitmap = null;
		}
		
		// Each float takes 4 bytes, and direct native-order buffers are used because GL reads them
		// outside the Java heap.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		
		byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		texCoordBuffer = byteBuffer.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
		
		// Without texture ids, as when no surface view is set, the sprite stays unloaded.
		loaded = textureIds != null;
	}
	
	public final void draw(GL10 gl) {
		if (loaded) {
			gl.glFrontFace(GL10.GL_CW);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			// Four vertices of three floats each give 12 / 3 = 4 strip points.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}
	
	protected float[] vertices;
	protected FloatBuffer vertexBuffer;
	protected float[] texCoords;
	protected FloatBuffer texCoordBuffer;
	protected int[] textureIds;
	
	public Vector2 halfSize = new Vector2();
}
