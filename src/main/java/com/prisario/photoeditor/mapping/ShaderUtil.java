package com.prisario.photoeditor.mapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shader and texture helpers for the filters. GL calls need a current context on the calling
 * thread.
 */
public final class ShaderUtil
{
	private static final String TAG = "ShaderUtil";

	/**
	 * The pass-through vertex shader shared by the filters.
	 */
	public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";

	/**
	 * Reads a raw resource as UTF-8 text; an unreadable resource gives null.
	 */
	public static String readShaderSource(Context context, int rawId)
	{
		InputStream in = null;
		try
		{
			in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (Exception e)
		{
			Log.e(TAG, "readShaderSource: " + rawId, e);
			return null;
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static int compile(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0)
		{
			Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Compiles and links the two shaders; 0 when either fails to compile or the link fails.
	 */
	public static int createProgram(String vertexSource, String fragmentSource)
	{
		int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertex == 0)
		{
			return 0;
		}
		int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (fragment == 0)
		{
			GLES20.glDeleteShader(vertex);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		if (status[0] == 0)
		{
			Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	/**
	 * Uploads the bitmap into a new 2D texture with linear filtering and clamped edges, deleting
	 * oldId first when it is not -1.
	 */
	public static int loadTexture(Bitmap bitmap, int oldId)
	{
		if (oldId != -1)
		{
			GLES20.glDeleteTextures(1, new int[] { oldId }, 0);
		}
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return ids[0];
	}

	/**
	 * Fills each texture slot still at -1 with a 1x1 texture of its ARGB colour.
	 */
	public static void loadColorTextures(int[] textureIds, int[] colors)
	{
		for (int i = 0; i < textureIds.length; i++)
		{
			if (textureIds[i] == -1)
			{
				textureIds[i] = loadColorTexture(colors[i]);
			}
		}
	}

	/**
	 * A 1x1 texture of one ARGB colour.
	 */
	private static int loadColorTexture(int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		int id = loadTexture(bitmap, -1);
		bitmap.recycle();
		return id;
	}
}
