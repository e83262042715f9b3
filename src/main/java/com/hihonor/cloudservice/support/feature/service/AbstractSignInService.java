/*
 * Sign-in service contract: signing out and cancelling authorization return asynchronous Task2
 * results, and getSignInIntent supplies the Intent that starts sign-in.
 */
package com.hihonor.cloudservice.support.feature.service;

import android.content.Intent;

import com.hihonor.cloudservice.tasks.Task2;

public interface AbstractSignInService {

    Task2<Void> signOut();

    Task2<Void> cancelAuthorization();

    Intent getSignInIntent();
}
