/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, so code can reach
 * layouts, strings, views and other resources without compiled R constants. Every lookup uses the
 * context's own package name as the package to search.
 */
package com.prinevia.sdk;

import android.content.Context;

public class ResourceUtils {

	/**
	 * 根据布局资源名称获取布局ID
	 */
	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists, so a misspelled
		// name gives 0 rather than an exception.
		return context.getResources().getIdentifier(name, ResourceType.LAYOUT,
				context.getPackageName());
	}

	/**
	 * 根据图片资源名称获取图片ID
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name,
				ResourceType.DRAWABLE, context.getPackageName());
	}

	/**
	 * 根据String资源名称获取String ID
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, ResourceType.STRING,
				context.getPackageName());
	}

	/**
	 * 根据Dimension资源名称获取 Dimension ID
	 */
	public static int getDimenId(Context context, String name) {
		return context.getResources().getIdentifier(name, ResourceType.DIMEN,
				context.getPackageName());
	}

	/**
	 * 根据View资源名称获取View ID
	 */
	public static int getViewId(Context context, String name) {
		// The returned id is the kind findViewById takes; PayPalFragment passes it straight in.
		return context.getResources().getIdentifier(name, ResourceType.ID,
				context.getPackageName());
	}

	/**
	 * 根据anim资源名称获取anim ID
	 */
	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, ResourceType.ANIM,
				context.getPackageName());
	}

	/**
	 * 根据style资源名称获取style ID
	 */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, ResourceType.STYLE,
				context.getPackageName());
	}

	/**
	 * Type names in the form getIdentifier expects, matching resource folder names such as layout
	 * or drawable.
	 */
	private static class ResourceType {
		public static final String LAYOUT = "layout";
		public static final String STRING = "string";
		public static final String DRAWABLE = "drawable";
		public static final String DIMEN = "dimen";
		public static final String ID = "id";
		public static final String ANIM = "anim";
		public static final String STYLE = "style";
	}
}
