/*
 * Loads the emoji lists, maps each bracketed code such as "[name]" to a drawable name, splits the
 * emoji into picker pages, and turns codes in text into image spans. init must run first. It sets
 * smallSize and largeSize from screen density and fills the maps, face lists and page lists that
 * the bitmap and span methods read. Bitmaps go through ImageLoaderHelper's memory cache under a
 * name_size key, so an emoji is decoded only on a cache miss for that size.
 */
package com.garsalia.ytx.v4.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.bean.PostKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FaceManager{
	
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static FaceManager instance;
	
	/**
	 * Faces per page: 20 static ones, each page also getting a delete cell, and 8 dynamic ones.
	 */
	private  int staticPageSize = 20;
	private  int dynamicPageSize = 8;
	/**
	 * Both stay 0 until init runs, and createScaledBitmap rejects a size of 0.
	 */
	public  static int smallSize;
	public  static int largeSize;
	/**
	 * Size key for dynamic thumbnails; getDynamicBitmap does not scale to it.
	 */
	public  static int fixedSize = 70;
	/*静态图片资源映射*/
	public HashMap<String, String> staticResourceMap = new HashMap<String, String>();
	/**
	 * Keys are "[code]" strings and values are drawable names without extension. An entry is added
	 * for every parsed line, even when no drawable exists.
	 */
	public HashMap<String, String> dynamicResourceMap = new HashMap<String, String>();
	public List<CategoryInfo> staticFaces = new ArrayList<CategoryInfo>();
	public List<CategoryInfo> dynamicFaces = new ArrayList<CategoryInfo>();
	/**
	 * One list per page, each built by buildPage.
	 */
	public List<List<CategoryInfo>> staticPages = new ArrayList<List<CategoryInfo>>();
	public List<List<CategoryInfo>> dynamicPages = new ArrayList<List<CategoryInfo>>();
	
	private FaceManager() {
	}
	
	/**
	 * 初始化静态/动态资源表情
	 */
	public void init(Context context){
		final float scale=context.getResources().getDisplayMetrics().density;
		smallSize = dpToPx(context, 25);
		// Screens at density 2.5 or more get 80dp large emoji, others get 40dp. For example, at
		// density 3.0, 80dp becomes 240 px.
		if(scale >= 2.5){
			largeSize = dpToPx(context, 80);
		}else {
			largeSize = dpToPx(context, 40);
		}
		// Each parse appends to the face and page lists already held.
		parseEmojiList(EmojiAssets.loadStaticEmojis(context), context, staticPageSize);
		parseEmojiList(EmojiAssets.loadDynamicEmojis(context), context, dynamicPageSize);
	}
	
	 private static int dpToPx(Context context,float dp){  
	        // Rounds to the nearest pixel. For example, 25dp at density 2.0 gives 50.5, which is
	        // truncated to 50.
	        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);  
	    } 
	
	public static FaceManager getInstance(){
		if(instance == null){
			instance = new FaceManager();
		}
		return instance;
	}
	

	/**
	 * Slices page number out of allFace and pads a short page with blank CategoryInfo cells up to
	 * pageSize. For static lists it then adds a delete cell. Example: with 45 static faces and
	 * pageSize 20, page 2 holds items 40 to 44, 15 blanks and the delete cell, 21 cells in all.
	 */
	private static List<CategoryInfo> buildPage(int number, int pageSize, List<CategoryInfo> allFace) {
		if(allFace == null)
			return null;
		List<CategoryInfo> page = new ArrayList<CategoryInfo>();
		int start = number * pageSize;
		int end = start + pageSize;
		if (end > allFace.size()) {
			end = allFace.size();
		}
		// 加表情
		page.addAll(allFace.subList(start, end));
		if (page.size() < pageSize) {
			for (int j = page.size(); j < pageSize; j++) {
				page.add( new CategoryInfo());
			}
		}
		// After padding the size always equals pageSize, so only the first face's type decides:
		// dynamic pages get no delete cell. allFace is non-empty here, since callers build pages
		// only when it has faces.
		if (allFace.get(0).getType() == PostKind.Dynamic ||
				page.size() != pageSize) {
			return page;
		}
		// 加删除按钮
		CategoryInfo del = new CategoryInfo();
		del.setId( R.drawable.face_btn_del_icon);
		page.add(del);
		return page;
	}
	/**
	 * 解析Emoji
	 * @param list 表情文件名序列
	 * @param context 上下文
	 * @param pageSize 每页加载数量
	 */
	private void parseEmojiList(List<String> list,
			Context context, int pageSize) {
		// Faces are collected in always and added to the shared lists only after every line
		// parses. An exception stops parsing but leaves any map entries already made.
		boolean isDynamic = false;
		List<CategoryInfo> always = new ArrayList<CategoryInfo>();
		try {
			if(list != null){
				// The first line is a header: "[dynamic]" marks a dynamic list and anything else a
				// static one. It is removed in either case, from the caller's list.
				if(list.get(0).equals("[dynamic]"))
					isDynamic = true;
				list.remove(0);
				Iterator<String> it = list.iterator();
				while (it.hasNext()) {
					String str = it.next();
					// Each line reads "file.ext,code". For "a.png,b" the key is "[b]" and the
					// drawable name is "a". A line without a comma or a dot throws and ends
					// parsing.
					String[] as = str.split(",");
					String fileName = as[0].substring(0,
							as[0].lastIndexOf("."));
					if (isDynamic) {
						dynamicResourceMap.put("[" + as[1] + "]", fileName );
					} else {
						staticResourceMap.put("[" + as[1] + "]", fileName );
					}
					int resId = context.getResources().getIdentifier(fileName,
							"drawable", context.getPackageName());
					// A line whose drawable is missing still gets a map entry but no picker cell.
					if (resId != 0) {
						CategoryInfo emojiBean = new CategoryInfo();
						if (isDynamic) {
							emojiBean.setType(PostKind.Dynamic);
						}else {
							emojiBean.setType(PostKind.State);
						}
						emojiBean.setId(resId);
						emojiBean.setName("[" + as[1] + "]");
						emojiBean.setDescription(fileName);
						always.add(emojiBean);
					}
				}
				if(isDynamic){
					dynamicFaces.addAll(always);
					int pages = (int) Math.ceil(dynamicFaces.size() / pageSize + 0.1);
					// The page count rounds up. For example, 45 faces at 20 per page is 2
					// remainder 5, so 3 pages.
					int num = always.size() % pageSize == 0 ? always.size() / pageSize : always.size() / pageSize + 1;
					for (int j = 0; j < num; j++) {
						dynamicPages.add(buildPage(j, pageSize, always));
					}
				}else{
					staticFaces.addAll(always);
					int pages = (int) Math.ceil(staticFaces.size() / pageSize + 0.1);
					int num = always.size() % pageSize == 0 ? always.size() / pageSize : always.size() / pageSize + 1;
					for (int j = 0; j < num; j++) {
						staticPages.add(buildPage(j, pageSize, always));
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取动画图片资源
	 * @param name 用'['']'包含的文件名
	 * @param context 上下文
	 */
	public int getDynamicResId(String name, Context context){
		// name must include the brackets. It is mapped to a drawable name, which is resolved to a
		// resource id at call time.
		String fixedName = dynamicResourceMap.get(name);
		int resId = context.getResources().getIdentifier(fixedName, "drawable",
				context.getPackageName());
		return resId;
	}
	
	/**
	 * 获取一个指定大小的静态图片
	 * @param context 上下文
	 * @param staticName 表情名
	 * @param size 大小
	 */
	public Bitmap getStaticBitmap(Context context, String staticName, int size){
		Bitmap scaled;
		// The cache key joins the code and the size, so "[b]" at 50 px becomes "[b]_50" and each
		// size is cached on its own.
		String realName = new StringBuilder(String.valueOf(staticName)).append("_").append(size).toString();
		Bitmap bitmap = ImageLoaderHelper.getMemoryCachedBitmap(realName);
		if(bitmap == null){
			String fixedName = staticResourceMap.get(staticName);
			int resId = context.getResources().getIdentifier(fixedName, "drawable",
					context.getPackageName());
			scaled = BitmapFactory.decodeResource(context.getResources(), resId);
			// The decoded drawable is stretched to a size-by-size square before it is cached.
			scaled = Bitmap.createScaledBitmap(scaled, size, size, true);
			ImageLoaderHelper.putMemoryCache(realName, scaled);
		}else
			scaled = bitmap;
		return scaled;
	}
	
	/**
	 * 获取一个静态图片
	 * @param context 上下文
	 * @param staticName 表情
	 * @param size 大小
	 */
	public Bitmap getDynamicBitmap(Context context, String staticName, int size){
		Bitmap bitmap;
		String realName = new StringBuilder(String.valueOf(staticName)).append("_").append(size).toString();
		bitmap = ImageLoaderHelper.getMemoryCachedBitmap(realName);
		if(bitmap == null){
			String fixedName = dynamicResourceMap.get(staticName);
			// Loads the drawable named with a _static suffix without scaling it, so size only
			// affects the cache key.
			int resId = context.getResources().getIdentifier(fixedName+"_static", "drawable",
					context.getPackageName());
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			System.out.println("-------------------------"+bitmap.getHeight());
			ImageLoaderHelper.putMemoryCache(realName, bitmap);
		}
		return bitmap;
	}
	

	/**
	 * 构造个人发表情
	 * @param context 上下文
	 * @param source 所有文本
	 */
	public SpannableString buildStaticExpression(Context context, String source) {
		SpannableString spannableString = new SpannableString(source);
		// Matches any bracketed run such as "[b]". Codes not in staticResourceMap stay as text.
		Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			applyLargeSpans(context, spannableString, patten);
		} catch (Exception e) {
			// On failure the string is returned with whatever spans were set before the exception.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
	
	/**
	 * 构造个人发表情，仅一个表情
	 * @param context 上下文
	 * @param source 表情名
	 * @param realSource 单个表情源
	 */
	public SpannableString buildExpressionSpan(Context context, String source,
			String realSource) {
		SpannableString spannableString;
		// Returns null when realSource is empty. Otherwise one small image span covers all of
		// realSource, with the bitmap chosen by source.
		if (TextUtils.isEmpty(realSource)) {
			spannableString = null;
		} else {
			Bitmap bitmap = FaceManager.getInstance().getStaticBitmap(context,
					source, FaceManager.smallSize);
			ImageSpan span = new ImageSpan(context, bitmap);
			spannableString = new SpannableString(realSource);
			spannableString.setSpan(span, 0, realSource.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	
	/**
	 * 构造大表情
	 * @param context 上下文
	 * @param spannableString 所有文本
	 * @param patten 用于匹配表情的模式
	 */
	private void applyLargeSpans(Context context, SpannableString spannableString, Pattern patten){
		// position is the end of the last span. Matches starting before it are skipped, and
		// scanning stops once a span reaches the end of the text.
		int position = 0;
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < position) {
				continue;
			}
			String temp = staticResourceMap.get(key);
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			Bitmap bitmap = FaceManager.getInstance().getStaticBitmap(context,
					key, FaceManager.largeSize);
			ImageSpan imageSpan = new ImageSpan(bitmap);
			position = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), position,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (position >= spannableString.length()) {
				return;
			}
		}
	}
	
	/**
	 * 构造小表情
	 * @param context 上下文
	 * @param spannableString 所有文本
	 * @param patten 用于匹配的模式
	 * @param start 开始下标
	 */
	private void applySmallSpans(Context context,
			SpannableString spannableString, Pattern patten, int start) {
		// Scanning begins at start, and the matcher is restarted after each span. Earlier matches
		// therefore show up again and are skipped by the position test. Example: in "[a][b]" the
		// span for [a] sets position to 3; the new matcher finds [a] at 0 and skips it, then spans
		// [b] from 3.
		int position = start;
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < position) {
				continue;
			}
			String temp = staticResourceMap.get(key);
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			Bitmap bitmap = FaceManager.getInstance().getStaticBitmap(context,
					key, FaceManager.smallSize);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			position = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), position,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			if (position >= spannableString.length()) {
				return;
			}
			// 从头重新匹配，跳过已处理的位置
			matcher = patten.matcher(spannableString);
		}
	}
	
	/**
	 * 构造小表情
	 * @param context 上下文
	 * @param source 所有文本
	 */
	public SpannableString buildDynamicExpression(Context context, String source) {
		// Spans static-map codes at smallSize across the whole text; the large-size variant is
		// buildStaticExpression.
		SpannableString spannableString = new SpannableString(source);
		Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			applySmallSpans(context, spannableString, patten, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
}
