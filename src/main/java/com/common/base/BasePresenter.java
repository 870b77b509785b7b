package com.common.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter of a screen: BaseActivity and BaseFragment create the one named by their type
 * argument and bind it to their lifecycle, so its requests end when the screen is destroyed.
 */
public class BasePresenter {
    private LifecycleOwner mLifecycleOwner;

    /**
     * Subscriptions made through this converter are disposed of when the screen is destroyed.
     */
    public <T> AutoDisposeConverter<T> bindToRecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mLifecycleOwner, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Creates the presenter named by the type argument that screenClass gives to base, bound to
     * owner.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(LifecycleOwner owner, Class<?> screenClass, Class<?> base) {
        Class<?> cls = screenClass;
        while (cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        Class<?> presenterClass = BasePresenter.class;
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                presenterClass = (Class<?>) argument;
            }
        }
        try {
            BasePresenter presenter = (BasePresenter) presenterClass.newInstance();
            presenter.mLifecycleOwner = owner;
            return (P) presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + presenterClass, e);
        }
    }
}
