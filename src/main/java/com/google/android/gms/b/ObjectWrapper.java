package com.google.android.gms.b;

import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * Local {@link IObjectWrapper} holding an object.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {

    /**
     * Private, so instances come only from wrap(); unwrap recognises them through the instanceof
     * check.
     */
    private ObjectWrapper(T object)
    {
        this.wrappedObject = object;
    }

    // The wrapped instance.
    private final T wrappedObject;

    /**
     * Returns an instance of {@link IObjectWrapper} wrapping the given object.
     *
     * @param object The object to wrap.
     * @param <T> Type.
     */
    public static <T> IObjectWrapper wrap(T object)
    {
        return new ObjectWrapper<T>(object);
    }

    /**
     * Returns the object wrapped by an instance of {@link IObjectWrapper}.
     *
     * @param wrapper {@link IObjectWrapper} whose wrapped object will be returned.
     * @param <T> Type of the wrapped object.
     */
    public static <T> T unwrap(IObjectWrapper wrapper)
    {
        // Both branches assign value before the return. The cast to T is unchecked, so a wrong
        // type argument fails only where the caller uses the result.
        T value;
        // If the argument is a local wrapper, the wrapped object will be returned.
        // Otherwise, the value of the wrapped object must be extracted using reflection.
        if (wrapper instanceof ObjectWrapper) {
            value = ((ObjectWrapper<T>) wrapper).wrappedObject;
        } else {
            // A non-local wrapper is read by reflection: its binder's class must declare exactly
            // one non-synthetic field, which holds the object.
            IBinder binder = wrapper.asBinder();
            final Field[] declaredFields = binder.getClass().getDeclaredFields();
            Field field = null;
            int i = 0;
            // Synthetic fields, such as an outer-instance reference, are skipped. field ends up as
            // the last non-synthetic one.
            for (Field declaredField : declaredFields) {
                if (!declaredField.isSynthetic()) {
                    i++;
                    field = declaredField;
                }
            }
            // Zero candidates or several are both rejected; for example, a binder declaring two
            // String fields fails here.
            if (i != 1) {
                throw new IllegalArgumentException("Unexpected number of IObjectWrapper declared fields: " + declaredFields.length);
            }
            if (field.isAccessible()) {
                throw new IllegalArgumentException("IObjectWrapper declared field not private!");
            }
            field.setAccessible(true);
            try {
                // A NullPointerException from field.get on a null receiver is reported as
                // IllegalArgumentException.
                value = (T) field.get(binder);
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("Binder object is null.", e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
            }
        }
        return value;
    }

}
