package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;

/**
 * The older screens' own action bar: the app's logo, or its title.
 */
public class RootActionBar extends LinearLayout {

   public RootActionBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setUseLogo(boolean useLogo) {
      findViewById(R.id.action_bar_logo).setVisibility(useLogo ? View.VISIBLE : View.GONE);
      findViewById(R.id.action_bar_title).setVisibility(useLogo ? View.GONE : View.VISIBLE);
   }

   // The older map's use of the bar: a title and subtitle, a search field with suggestions, and
   // the home, title and info buttons. Views a layout does not hold are left alone.

   public TextView getTitleView() {
      return (TextView) findViewById(R.id.action_bar_title);
   }

   public void setTitle(CharSequence title) {
      getTitleView().setText(title);
   }

   public void setTitle(int titleId) {
      getTitleView().setText(titleId);
   }

   public void setSubtitle(String subtitle) {
      TextView view = (TextView) findViewById(R.id.action_bar_subtitle);
      view.setText(subtitle);
      view.setVisibility(View.VISIBLE);
   }

   public void setHomeIconOnClickListener(View.OnClickListener listener) {
      findViewById(R.id.action_bar_logo).setOnClickListener(listener);
   }

   public void setTitleOnClickListener(View.OnClickListener listener) {
      getTitleView().setOnClickListener(listener);
   }

   public void setInfoMenuOnClickListener(View.OnClickListener listener) {
      View info = findViewById(R.id.menu_info);
      info.setVisibility(View.VISIBLE);
      info.setOnClickListener(listener);
   }

   /** The bar's buttons report to the screen's click listener. */
   public void setListener(View.OnClickListener listener) {
      setHomeIconOnClickListener(listener);
      View info = findViewById(R.id.menu_info);
      if (info != null) {
         setInfoMenuOnClickListener(listener);
      }
   }

   public void setupSearchView(String hint, CursorAdapter suggestions, final OnSearchChangeListener changeListener,
         final OnSuggestionClickListener suggestionListener, View.OnFocusChangeListener focusListener) {
      AutoCompleteTextView search = getSearchView();
      search.setHint(hint);
      search.setAdapter(suggestions);
      search.setOnFocusChangeListener(focusListener);
      search.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence text, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable text) {
            changeListener.onSearchChanged(text.toString());
         }
      });
      search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            suggestionListener.onSuggestionClick(position);
         }
      });
   }

   public boolean isSearchVisible() {
      AutoCompleteTextView search = getSearchView();
      return search != null && search.getVisibility() == View.VISIBLE;
   }

   public void showSearchView() {
      getSearchView().setVisibility(View.VISIBLE);
      getTitleView().setVisibility(View.GONE);
      getSearchView().requestFocus();
   }

   public void hideSearchView() {
      getSearchView().setText(null);
      getSearchView().setVisibility(View.GONE);
      getTitleView().setVisibility(View.VISIBLE);
   }

   public CharSequence getSearch() {
      return getSearchView().getText();
   }

   private AutoCompleteTextView getSearchView() {
      return (AutoCompleteTextView) findViewById(R.id.action_bar_search);
   }
}
