/*
 * Hides the support action bar, when there is one, as soon as the activity is created; subclasses
 * inherit this behavior and the KoinAccessor contract.
 */
package io.primer.android.internal;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements KoinAccessor {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.hide();
    }
  }
}
