/*
 * Lazily created singleton that maps a Constants.LayoutType to a new list fragment. Each create
 * call builds a fresh STBaseFragment subclass, and any type without its own case gets
 * STServerListStyle1Fragment.
 */
package com.zalvidor.shentu.ui.fragment;

import com.zalvidor.shentu.constants.Constants;

public class STFragmentFactory {

    private static STFragmentFactory instance = null;

    private STFragmentFactory() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static STFragmentFactory getInstance() {
        if (instance == null) {
            instance = new STFragmentFactory();
        }

        return instance;
    }

    public STBaseFragment create(Constants.LayoutType layoutType) {
        STBaseFragment fragment;

        // A null layoutType throws NullPointerException at the switch. Types with no case, such as
        // LayoutType.NO, fall to the default style.
        switch (layoutType) {
            case AGNET_LIST:
                fragment = new STAgentListStyleFragment();
                break;
            case SINGLE_SELECT_SERVER:
                fragment = new STServerListStyle1FragmentTest();
                break;
            case SINGLE_SELECT_SERVER2:
                fragment = new STServerListStyle2Fragment();
                break;
            case SINGLE_SELECT_SERVER3:
                fragment = new STServerListStyle3Fragment();
                break;
            case SINGLE_SELECT_SERVER5:
                fragment = new STServerListStyle5Fragment();
                break;
            case SINGLE_SELECT_SERVER6:
                fragment = new STServerListStyle6Fragment();
                break;
            case MULTI_SERVER_LIST:
                fragment = new STServerListMultiFragment();
                break;
            case MULTI_SERVER_LIST_BAICHUN:
                fragment = new STServerListBaiChuanFragment();
                break;
            case SINGLE_SELECT_SERVER_SKIN:
                fragment = new STServerListStyle5CustomFragment();
                break;
            default:
                fragment = new STServerListStyle1Fragment();
                break;
        }
        // Never null; each call returns a new instance, so the caller owns the fragment.
        return fragment;
    }

}
