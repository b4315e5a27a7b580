/*
 * Fills a list screen with one row for each of the ag_1 and ag_2 strings, built by
 * ListAdapterAnotherGames under the layout's header.
 */
package com.ralraria.tico;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * The list of the other games, opened by the fourth button of the menu. Back returns to the menu.
 */
public class AnotherGames extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// заголовок над списком из res/layout/another_games.xml
		setContentView(R.layout.another_games);
		setListAdapter(new ListAdapterAnotherGames(this, new String[] {
				getString(R.string.ag_1), getString(R.string.ag_2) }));
	}

}
