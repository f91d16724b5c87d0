/*
 * Feeds a list of ChatFunctionMenuItem entries to an AdapterView, inflating one icon-and-label
 * cell per item. Cells are reused through a MenuItemViewHolder stored as the view's tag. A click
 * on a cell goes through MenuItemClickListener to the ChatMenuListener set here, so setListener
 * has to be called before any cell is tapped. setMenuItems replaces the list and asks the view to
 * redraw.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrelio.entity.ChatFunctionMenuItem;
import com.selrelio.solmevex.R;

import java.util.List;

public final class ChatFunctionMenuAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Read at click time by MenuItemClickListener, with no null check.
     */
    ChatMenuListener listener;
    
    private List<ChatFunctionMenuItem> menuItems;
    
    public ChatFunctionMenuAdapter(Context context)
    {
        this.context = context;
        
    }
    
    public final void setListener(ChatMenuListener listener)
    {
        this.listener = listener;
    }
    
    public final void setMenuItems(List<ChatFunctionMenuItem> items)
    {
        this.menuItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        // A null list, before setMenuItems is called, reports zero cells, so getView is not asked
        // for any position.
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return menuItems == null ? null : menuItems.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        MenuItemViewHolder view;
        if (convertView == null)
        {
            view = new MenuItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_bottom_function_menu_item, null);
            view.imageView = (ImageButton) convertView.findViewById(R.id.menu_image);
            view.textView = (TextView) convertView.findViewById(R.id.menu_text);
            
            // Keeping the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(view);
        }
        else
        {
            view = (MenuItemViewHolder) convertView.getTag();
        }
        
        ChatFunctionMenuItem item = menuItems.get(position);
        view.imageView.setImageResource(item.getIconResId());
        view.textView.setText(item.getNameResId());
        
        // A new listener is attached on every bind because a recycled cell may now show a
        // different item.
        convertView.setOnClickListener(new MenuItemClickListener(this,item));
        
        return convertView;
    }
}
