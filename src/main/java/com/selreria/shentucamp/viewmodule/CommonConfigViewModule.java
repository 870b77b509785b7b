/*
 * Application-scope view model with no fields or methods of its own.
 */
package com.selreria.shentucamp.viewmodule;

import androidx.lifecycle.ViewModel;

import com.common.viewmodule.AppScopeViewModel;

public class CommonConfigViewModule extends ViewModel implements AppScopeViewModel
{
}
