/*
 * Fills annotated fields of an Activity or support Fragment by reflection: views found by id,
 * resource values, new instances, and groups of views named in one annotation. It then wires event
 * listeners that call handler methods by name through EventListener. For an Activity, injectAll
 * needs the content view to be set first, because views are found with findViewById; for a
 * Fragment, injectAll inflates the layout itself and returns it. Each declared field gets at most
 * one kind of injection, chosen by the first matching annotation in the order InjectView,
 * InjectResource, InjectInstance, InjectMultiViews. Failures are printed, the field or listener is
 * left as it was, and injection goes on with the next field.
 */
package com.garsalia.frame.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.log.Logger;

import java.lang.reflect.Field;

public class AnnotaionHelper {
	/**
	 * Created lazily by getInstance; the helper keeps no other state, so a single instance serves
	 * all callers.
	 */
	private static AnnotaionHelper helper;

	private AnnotaionHelper() {
	}

	public static AnnotaionHelper getInstance() {
		if (helper == null) {
			helper = new AnnotaionHelper();
		}
		return helper;
	}

	/**
	 * 实例注入
	 * 
	 * @param o
	 * @param f
	 */
	private void injectInstance(Object o, Field f) {
		try {
			f.setAccessible(true);
			// Class.newInstance needs an accessible no-argument constructor. For an interface, an
			// abstract class or a primitive type it throws, the exception is printed and the field
			// keeps its old value; otherwise any existing value is replaced.
			Object obj = f.getType().newInstance();
			f.set(o, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 多视图注入
	 * 
	 * @param activity
	 * @param f
	 */
	private void injectMultiViews(Activity activity, Field f) {
		if (f.isAnnotationPresent(InjectMultiViews.class)) {
			try {
				InjectMultiViews im = f.getAnnotation(InjectMultiViews.class);
				int[] ids = im.ids();
				String[] fields = im.fields();
				Class<? extends Activity> clazz = activity.getClass();
				// Walks fields() by position and takes the id at the same position. For example,
				// fields {"a","b"} with ids {R1,R2} set a to the view with id R1 and b to the view
				// with id R2. If ids is shorter, the out-of-range read ends the loop through the
				// catch and leaves the earlier fields set. A name not declared on the exact
				// runtime class also throws and stops the rest.
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i];
					int id = ids[i];
					Field field = clazz.getDeclaredField(fieldName);
					field.setAccessible(true);
					field.set(activity, activity.findViewById(id));
					// Every named field gets the same listener setup, taken from this one
					// annotation rather than from any annotation on those fields.
					setViewCLick(activity, field, im);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 多视图注入
	 * 
	 * @param fragment
	 * @param root
	 * @param f
	 */
	private void injectMultiViews(Fragment fragment, View root, Field f) {
		if (f.isAnnotationPresent(InjectMultiViews.class)) {
			try {
				InjectMultiViews im = f.getAnnotation(InjectMultiViews.class);
				int[] ids = im.ids();
				String[] fields = im.fields();
				Class<? extends Fragment> clazz = fragment.getClass();
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i];
					int id = ids[i];
					Field field = clazz.getDeclaredField(fieldName);
					field.setAccessible(true);
					// Views are searched in the inflated root, which was inflated with no parent
					// and is not part of the activity's view tree at this point.
					field.set(fragment, root.findViewById(id));
					setViewCLick(fragment, field, im);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 资源注入
	 * 
	 * @param o
	 * @param activity
	 * @param f
	 */
	private void injectResource(Object o, Activity activity, Field f) {
		if (f.isAnnotationPresent(InjectResource.class)) {
			InjectResource ir = f.getAnnotation(InjectResource.class);
			int id = ir.id();
			try {
				f.setAccessible(true);
				// The resource type name of the id, such as "string" or "drawable", picks the
				// getter. An unknown id throws inside the try and is printed. A type not matched
				// below leaves the field untouched.
				String field = activity.getResources().getResourceTypeName(id);
				if (field.equalsIgnoreCase("string")) {
					f.set(o, activity.getResources().getString(id));
				} else if (field.equalsIgnoreCase("drawable")) {
					f.set(o, activity.getResources().getDrawable(id));
				} else if (field.equalsIgnoreCase("layout")) {
					f.set(o, activity.getResources().getLayout(id));
				} else if (field.equalsIgnoreCase("array")) {
					// A field gets an int[] only when it is declared int[]; any other field type
					// gets a String[].
					if (f.getType().equals(int[].class)) {
						f.set(o, activity.getResources().getIntArray(id));
					} else if (f.getType().equals(String[].class)) {
						f.set(o, activity.getResources().getStringArray(id));
					} else {
						f.set(o, activity.getResources().getStringArray(id));
					}
				} else if (field.equalsIgnoreCase("color")) {
					// A primitive int field receives the packed color value; any other field type
					// receives a ColorStateList.
					if (f.getType().equals(int.class)) {
						f.set(o, activity.getResources().getColor(id));
					} else {
						f.set(o, activity.getResources().getColorStateList(id));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * view注入
	 * 
	 * @param activity
	 * @param f
	 */
	private void injectView(Activity activity, Field f) {
		if (f.isAnnotationPresent(InjectView.class)) {
			InjectView iv = f.getAnnotation(InjectView.class);
			int id = iv.id();
			try {
				f.setAccessible(true);
				// findViewById returns null when the id is not in the current content view. The
				// field is then null, and the listener setters skip it because null fails their
				// instanceof checks.
				f.set(activity, activity.findViewById(id));
				setViewCLick(activity, f, iv);
			} catch (Exception e) {
				Log.e(activity.getClass().getSimpleName(),
						f.getName() + "----" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * view注入
	 * 
	 * @param fragment
	 * @param root
	 * @param f
	 */
	private void injectView(Fragment fragment, View root, Field f) {
		if (f.isAnnotationPresent(InjectView.class)) {
			InjectView iv = f.getAnnotation(InjectView.class);
			int id = iv.id();
			try {
				f.setAccessible(true);
				f.set(fragment, root.findViewById(id));
				setViewCLick(fragment, f, iv);
			} catch (Exception e) {
				// Goes through Logger, so this message appears only when Logger.enabled is true,
				// whereas the Activity variant always logs through Log.e.
				Logger.error(fragment.getClass().getSimpleName(), "injectView时异常: " + f.getName() + "----" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * item点击事件设置
	 * 
	 * @param o
	 * @param f
	 * @param method
	 */
	private void setItemClickListener(Object o, Field f, String method) {
		try {
			// Reads back the value just injected. Item listeners apply only to AdapterView
			// subclasses, so other views and null are skipped.
			Object openTo = f.get(o);
			if (openTo instanceof AdapterView<?>) {
				((AdapterView<?>) openTo).setOnItemClickListener(new EventListener(
						o).itemClick(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * item长按事件设置
	 * 
	 * @param o
	 * @param f
	 * @param method
	 */
	private void setItemLongClickListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof AdapterView<?>) {
				((AdapterView<?>) openTo)
						.setOnItemLongClickListener(new EventListener(o)
								.itemLongClick(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * view事件设置
	 * 
	 * @param o
	 * @param f
	 * @param im
	 */
	private void setViewCLick(Object o, Field f, InjectMultiViews im) {
		// Each non-empty handler name attaches its own new EventListener that is set up for that
		// one event. Empty strings are the annotation defaults and mean no listener.
		String method = im.click();
		if (!TextUtils.isEmpty(method)) {
			// 设置view的点击事件
			setViewClickListener(o, f, method);
		}
		method = im.longClick();
		if (!TextUtils.isEmpty(method)) {
			// view的长按事件
			setViewLongClickListener(o, f, method);
		}
		method = im.itemClick();
		if (!TextUtils.isEmpty(method)) {
			// item的点击事件
			setItemClickListener(o, f, method);
		}
		method = im.itemLongClick();
		if (!TextUtils.isEmpty(method)) {
			// item的长按事件
			setItemLongClickListener(o, f, method);
		}
		Select select = im.select();
		// Only selected() decides whether the selection listener is attached; noSelected() is
		// passed on as it is, even when empty.
		if (!TextUtils.isEmpty(select.selected())) {
			setViewSelectListener(o, f, select.selected(), select.noSelected());
		}
		method = im.key();
		if (!TextUtils.isEmpty(method)) {
			setViewKeyListener(o, f, method);
		}
		method = im.focusChange();
		if (!TextUtils.isEmpty(method)) {
			setViewFoucusChangeListener(o, f, method);
		}
		method = im.touch();
		if (!TextUtils.isEmpty(method)) {
			setViewTouchListener(o, f, method);
		}
	}

	/**
	 * view事件设置
	 * 
	 * @param o
	 * @param f
	 * @param iv
	 */
	private void setViewCLick(Object o, Field f, InjectView iv) {
		// Same event wiring as the InjectMultiViews overload, but the names are read from
		// InjectView.
		String method = iv.click();
		if (!TextUtils.isEmpty(method)) {
			// 设置view的点击事件
			setViewClickListener(o, f, method);
		}
		method = iv.longClick();
		if (!TextUtils.isEmpty(method)) {
			// view的长按事件
			setViewLongClickListener(o, f, method);
		}
		method = iv.itemClick();
		if (!TextUtils.isEmpty(method)) {
			// item的点击事件
			setItemClickListener(o, f, method);
		}
		method = iv.itemLongClick();
		if (!TextUtils.isEmpty(method)) {
			// item的长按事件
			setItemLongClickListener(o, f, method);
		}
		Select select = iv.select();
		if (!TextUtils.isEmpty(select.selected())) {
			setViewSelectListener(o, f, select.selected(), select.noSelected());
		}
		method = iv.key();
		if (!TextUtils.isEmpty(method)) {
			setViewKeyListener(o, f, method);
		}
		method = iv.focusChange();
		if (!TextUtils.isEmpty(method)) {
			setViewFoucusChangeListener(o, f, method);
		}
		method = iv.touch();
		if (!TextUtils.isEmpty(method)) {
			setViewTouchListener(o, f, method);
		}
	}

	/**
	 * view点击事件设置
	 * 
	 * @param o
	 * @param f
	 * @param method
	 */
	private void setViewClickListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			// Plain View listeners accept any view, including an AdapterView.
			if (openTo instanceof View) {
				((View) openTo).setOnClickListener(new EventListener(o)
						.click(method));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewFoucusChangeListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof View) {
				((View) openTo).setOnFocusChangeListener(new EventListener(o)
						.focusChange(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewKeyListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof View) {
				((View) openTo).setOnKeyListener(new EventListener(o)
						.key(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * view长按事件设置
	 * 
	 * @param o
	 * @param f
	 * @param method
	 */
	private void setViewLongClickListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof View) {
				((View) openTo).setOnLongClickListener(new EventListener(o)
						.longClick(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * view选择事件设置
	 * 
	 * @param o
	 * @param f
	 * @param selectMethod
	 * @param noSelectMethod
	 */
	private void setViewSelectListener(Object o, Field f,
			String selectMethod, String noSelectMethod) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof AdapterView<?>) {
				((AdapterView<?>) openTo).setOnItemSelectedListener(new EventListener(
						o).select(selectMethod).noSelect(noSelectMethod));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewTouchListener(Object o, Field f, String method) {
		try {
			Object openTo = f.get(o);
			if (openTo instanceof View) {
				((View) openTo).setOnTouchListener(new EventListener(o)
						.touch(method));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载布局并注入Fragment的注解字段
	 * 
	 * @param fragment
	 * @param layoutResID
	 * @return 加载的布局，fragment为空时返回null
	 */
	public View injectAll(Fragment fragment, int layoutResID) {
		if (fragment != null) {
			Field[] fields = fragment.getClass().getDeclaredFields();
			// Inflated with no parent. The root returned at the end is what the caller shows, and
			// all views below are searched in it. The fragment must be attached, since the
			// inflater comes from getActivity().
			View root = fragment.getActivity().getLayoutInflater().inflate(layoutResID, null);
			// Index of the last group injected; a group is skipped when its index equals this
			// value. Indexes 1,1,2 inject groups 1 and 2, while 1,2,1 inject all three, because
			// only the previous injected index is compared. Field order comes from
			// getDeclaredFields, which guarantees no order.
			int maxIndex = -1;
			for (Field f : fields) {
				// The else-if chain gives each field at most one injection, in this priority.
				if (f.isAnnotationPresent(InjectView.class)) {
					injectView(fragment, root, f);
				} else if (f.isAnnotationPresent(InjectResource.class)) {
					injectResource(fragment, fragment.getActivity(), f);
				} else if (f.isAnnotationPresent(InjectInstance.class)) {
					injectInstance(fragment, f);
				} else if (f.isAnnotationPresent(InjectMultiViews.class)) {
					InjectMultiViews im = f.getAnnotation(InjectMultiViews.class);
					int index = im.index();
					// 与上一次注入的序号相同时跳过
					if (index != maxIndex && index != -1) {
						maxIndex = index;
						injectMultiViews(fragment, root, f);
					}
				}
			}
			return root;
		}
		return null;
	}

	public void injectAll(Activity act) {
		if (act != null) {
			Field[] fields = act.getClass().getDeclaredFields();
			// Same index tracking as in the Fragment version.
			int maxIndex = -1;
			for (Field f : fields) {
				if (f.isAnnotationPresent(InjectView.class)) {
					injectView(act, f);
				} else if (f.isAnnotationPresent(InjectResource.class)) {
					injectResource(act, act, f);
				} else if (f.isAnnotationPresent(InjectInstance.class)) {
					injectInstance(act, f);
				} else if (f.isAnnotationPresent(InjectMultiViews.class)) {
					InjectMultiViews im = f
							.getAnnotation(InjectMultiViews.class);
					int index = im.index();
					// 与上一次注入的序号相同时跳过
					if (index != maxIndex && index != -1) {
						maxIndex = index;
						injectMultiViews(act, f);
					}
				}
			}
		}
	}

	/**
	 * Creates only the InjectInstance fields, without touching views or resources. act must be
	 * non-null because, unlike injectAll, it is not checked.
	 */
	public void injectInstance(Activity act) {
		Field[] fields = act.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field f : fields) {
				if (f.isAnnotationPresent(InjectInstance.class)) {
					injectInstance(act, f);
				}
			}
		}
	}
}
