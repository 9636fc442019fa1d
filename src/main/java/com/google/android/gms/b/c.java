package com.google.android.gms.b;

import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * Local {@link IObjectWrapper} holding an object.
 */
public final class c<T> extends IObjectWrapper.a_3 {

    private c(T object)
    {
        this.a = object;
    }

    // The wrapped instance.
    private final T a;

    /**
     * Returns an instance of {@link IObjectWrapper} wrapping the given object.
     *
     * @param object The object to wrap.
     * @param <T> Type.
     */
    public static <T> IObjectWrapper a(T object)
    {
        return new c<T>(object);
    }

    /**
     * Returns the object wrapped by an instance of {@link IObjectWrapper}.
     *
     * @param wrapper {@link IObjectWrapper} whose wrapped object will be returned.
     * @param <T> Type of the wrapped object.
     */
    public static <T> T a(IObjectWrapper wrapper)
    {
        T value;
        // If the argument is a local wrapper, the wrapped object will be returned.
        // Otherwise, the value of the wrapped object must be extracted using reflection.
        if (wrapper instanceof c) {
            value = ((c<T>) wrapper).a;
        } else {
            IBinder binder = wrapper.asBinder();
            final Field[] declaredFields = binder.getClass().getDeclaredFields();
            Field field = null;
            int i = 0;
            for (Field declaredField : declaredFields) {
                if (!declaredField.isSynthetic()) {
                    i++;
                    field = declaredField;
                }
            }
            if (i != 1) {
                final int length = declaredFields.length;
                throw new IllegalArgumentException(new StringBuilder(64).append("Unexpected number of IObjectWrapper declared fields: ").append(length).toString());
            }
            if (field.isAccessible()) {
                throw new IllegalArgumentException("IObjectWrapper declared field not private!");
            }
            field.setAccessible(true);
            try {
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
