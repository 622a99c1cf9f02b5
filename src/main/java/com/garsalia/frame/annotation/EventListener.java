/*
 * Adapts Android view and adapter callbacks to handler methods named by string, and invokes them
 * by reflection on a target object. A caller creates one instance per target, sets a method name
 * through a chaining setter such as click or select, and registers the instance as the matching
 * listener. Each callback then looks the name up with getDeclaredMethod, using the exact parameter
 * types of that callback, and passes the callback's arguments through. Callbacks that return
 * boolean report true only when the handler's result reads "true", ignoring case; void handlers
 * and failures give false. Lookup and invocation failures are printed and otherwise swallowed.
 */
package com.garsalia.frame.annotation;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class EventListener implements View.OnClickListener, View.OnLongClickListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
    /**
     * Any object whose methods are called; AnnotaionHelper passes either the Activity or the
     * Fragment being injected. With a null target, every invoker except the item long-click one
     * does nothing.
     */
    private Object activity;

    public EventListener(Object activity) {
        super();
        this.activity = activity;
    }

    /**
     * One handler name per callback. A name that is never set stays null, so its callback fails
     * the lookup inside the try and does nothing.
     */
    private String clickMethod;

    private String longClickMethod;

    private String itemSelectMethod;

    private String nothingSelectedMethod;

    private String itemClickMethod;

    private String itemLongClickMehtod;

    private String keyMethod;

    private String touchMethod;

    private String focusChangeMethod;

    /**
     * Setters store a name and return this, so a listener can be built and registered in one
     * expression, e.g. new EventListener(o).select("a").noSelect("b").
     */
    public EventListener click(String method) {
        this.clickMethod = method;
        return this;
    }

    public EventListener longClick(String method) {
        this.longClickMethod = method;
        return this;
    }

    public EventListener select(String method) {
        this.itemSelectMethod = method;
        return this;
    }

    public EventListener noSelect(String method) {
        this.nothingSelectedMethod = method;
        return this;
    }

    public EventListener itemClick(String method) {
        this.itemClickMethod = method;
        return this;
    }

    public EventListener itemLongClick(String method) {
        this.itemLongClickMehtod = method;
        return this;
    }

    public EventListener key(String method) {
        this.keyMethod = method;
        return this;
    }

    public EventListener touch(String method) {
        this.touchMethod = method;
        return this;
    }

    public EventListener focusChange(String method) {
        this.focusChangeMethod = method;
        return this;
    }

    /**
     * Finds a method declared directly on the handler's class that takes exactly one View;
     * getDeclaredMethod does not find inherited methods. args is passed unchanged, so its count
     * and types must match the lookup.
     */
    private static Object invokeClickMethod(Object handler, String methodName,
                                            Object... args) {

        Object reValue = null;
        if (handler == null) {
            return reValue;
        }
        try {
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{View.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            // An exception thrown by the handler arrives wrapped in InvocationTargetException and
            // is caught below, the same as a missing method.
            reValue = method.invoke(handler, args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;

    }

    private static Object invokeFocusChangeMethod(Object handler,
                                                  String methodName, Object... args) {

        Object reValue = null;
        if (handler == null) {
            return null;
        }
        try {
            // The second parameter must be primitive boolean. hasFocus is boxed by the varargs
            // call and unboxed again by invoke.
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{View.class, boolean.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            reValue = method.invoke(handler, args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;

    }

    private static Object invokeItemClickMethod(Object handler,
                                                String methodName, Object... args) {
        Object reValue = null;
        if (handler == null) {
            return reValue;
        }
        try {
            // The handler signature must be (AdapterView, View, int, long). A generic
            // AdapterView<?> parameter erases to AdapterView and matches, but Integer or Long in
            // place of int or long do not.
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{AdapterView.class, View.class, int.class,
                            long.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }

            reValue = method.invoke(handler, args);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return reValue;
    }

    private static boolean invokeItemLongClickMethod(Object handler,
                                                     String methodName, Object... args) {
        // Unlike the other invokers, a null handler here throws ViewException out of
        // onItemLongClick instead of returning a default.
        if (handler == null) {
            throw new ViewException("invokeItemLongClickMethod: handler is null :");
        }
        boolean reValue = false;
        try {
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{AdapterView.class, View.class, int.class,
                            long.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            Object invokeResult = method.invoke(handler, args);
            // The text of the result decides. Boolean.TRUE or the string "TRUE" give true, and
            // anything else gives false. A void handler makes invoke return null, which gives
            // false, so the long click counts as not consumed.
            reValue = invokeResult == null ? false : Boolean.valueOf(invokeResult
                    .toString());
        } catch (Exception e) {

            e.printStackTrace();
        }

        return reValue;
    }

    private static Object invokeItemSelectMethod(Object handler,
                                                 String methodName, Object... args) {
        Object reValue = null;
        if (handler == null) {
            return reValue;
        }
        try {
            // Uses the same signature as item click, because onItemSelected has the same
            // parameters.
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{AdapterView.class, View.class, int.class,
                            long.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            reValue = method.invoke(handler, args);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return reValue;
    }

    private static boolean invokeKeyMethod(Object handler, String methodName,
                                           Object... args) {
        // false is the result for a null handler or any failure, which tells the view that the key
        // event was not handled.
        boolean reValue = false;
        if (handler == null) {
            return reValue;
        }
        try {
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{View.class, int.class, KeyEvent.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            Object revalueObject = method.invoke(handler, args);
            if (revalueObject != null) {
                reValue = Boolean.valueOf(revalueObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;
    }

    private static boolean invokeLongClickMethod(Object handler,
                                                 String methodName, Object... args) {
        boolean reValue = false;
        if (handler == null) {
            return reValue;
        }
        try {

            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{View.class});

            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            Object revalueObject = method.invoke(handler, args);
            if (revalueObject != null) {
                reValue = Boolean.valueOf(revalueObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;
    }

    private static Object invokeNoSelectMethod(Object handler,
                                               String methodName, Object... args) {

        Object reValue = null;
        if (handler == null) {
            return reValue;
        }
        try {
            // The handler takes only the AdapterView, as onNothingSelected does. When
            // AnnotaionHelper registers with an empty noSelected name, this lookup fails and
            // nothing runs.
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{AdapterView.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }
            reValue = method.invoke(handler, args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;
    }

    private static boolean invokeTouchMethod(Object handler, String methodName,
                                             Object... args) {

        boolean reValue = false;
        if (handler == null) {
            return reValue;

        }

        try {
            Method method = handler.getClass().getDeclaredMethod(methodName,
                    new Class<?>[]{View.class, MotionEvent.class});
            if (method == null) {
                throw new ViewException("no such method:" + methodName);
            }

            // A handler that returns true consumes the touch; false or a void handler lets the
            // view go on with its own handling.
            Object revalueObject = method.invoke(handler, args);
            if (revalueObject != null) {
                reValue = Boolean.valueOf(revalueObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reValue;
    }

    @Override
    public void onClick(View v) {

        // The handler's return value is dropped because onClick returns void.
        invokeClickMethod(activity, clickMethod, v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        invokeFocusChangeMethod(activity, focusChangeMethod, v, hasFocus);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        invokeItemClickMethod(activity, itemClickMethod, parent, view, position,
                id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return invokeItemLongClickMethod(activity, itemLongClickMehtod, parent,
                view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        invokeItemSelectMethod(activity, itemSelectMethod, parent, view,
                position, id);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return invokeKeyMethod(activity, keyMethod, v, keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        return invokeLongClickMethod(activity, longClickMethod, v);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invokeNoSelectMethod(activity, nothingSelectedMethod, parent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return invokeTouchMethod(activity, touchMethod, v, event);
    }

}
