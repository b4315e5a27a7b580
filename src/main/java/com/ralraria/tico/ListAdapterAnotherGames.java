package com.ralraria.tico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

// класс нужен для активности со списком других игр

public class ListAdapterAnotherGames extends ArrayAdapter<String> {

	// хранится контекст
	private final Context context;
	private static final String LOG_TAG = "myLog";
	// хранится массив строк списка
	private final String[] games;

	/**
	 * The same array goes to the superclass, which uses it for the count. It is also used in
	 * getView for the text.
	 */
	public ListAdapterAnotherGames(Context context, String[] games) {
		// все форматируется по разметке файла из res/layout/list_adapter.xml
		super(context, R.layout.list_adapter, games);

		this.context = context;
		this.games = games;

	}

	/**
	 * Caches the row's TextView so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		public TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder хранит ссылки на найденные элементы строки
		ViewHolder holder;

		View rowView = convertView;
		// если строка создается впервые, то convertView = null,
		// иначе используется уже созданная строка
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, the attachToRoot flag has no effect, so the row is returned
			// unattached.
			rowView = inflater.inflate(R.layout.list_adapter, null, true);
			holder = new ViewHolder();
			// находим текстовую метку в разметке по R.id
			holder.textView = rowView.findViewById(R.id.textView1);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// заполняем шаблон и возвращаем его
		holder.textView.setText(games[position]);

		// Recycled rows keep the icons of their previous position, so they are cleared first. Only
		// rows 0 and 1 get icons back.
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);

		// Rows 0 and 1 get a left icon plus a right-hand "free" badge. Any later row stays plain.
		if (position == 0) {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.alchemy), null,
					context.getResources().getDrawable(R.drawable.free), null);
		}

		if (position == 1) {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(context
					.getResources().getDrawable(R.drawable.lazers), null,
					context.getResources().getDrawable(R.drawable.free), null);
		}

		return rowView;
	}

}
