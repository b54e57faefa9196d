/*
 * Shows file entries, each a Map read through its "name", "size" and "type" keys, as rows with the
 * name, the size followed by "b", and an icon for the type. Inflated rows are recycled through a
 * MyHolder kept in the view's tag, and the list passed to the constructor is read by position on
 * each bind.
 */
package com.example.xiaoyingjia.adapter.printAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;
import java.util.Map;

public class PrintSelectFileListViewAdapter extends ListView_Interface_Adapter<Map<String,String>>{
    private List<Map<String,String>> list;
    private Context context;
    public PrintSelectFileListViewAdapter(List<Map<String, String>> list, Context context) {
        super(list, context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         MyHolder myHolder=null;
        // Inflates and looks up the three child views only for a new row; a reused row gets its
        // holder back from the tag.
        if (convertView==null){
            myHolder=new MyHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.print_select_listview_item_layout,null);
            myHolder.fileName=(TextView) convertView.findViewById(R.id.print_select_listView_item_fileName);
            myHolder.fileSize=(TextView)convertView.findViewById(R.id.print_select_listView_item_fileSize);
            myHolder.fileType=(ImageView)convertView.findViewById(R.id.print_select_listView_item_fileTypeImag);
            convertView.setTag(myHolder);
        }else {
            myHolder=(MyHolder)convertView.getTag();
        }
        Map<String, String> map = list.get(position);
        myHolder.fileName.setText(map.get("name"));
        // The size string is shown as stored, with "b" appended; a missing key gives the text
        // "nullb" through string concatenation.
        myHolder.fileSize.setText(map.get("size")+"b");
        // The four type strings "doc", "xls", "pdf" and "ppt" each pick their own icon resource.
        switch (map.get("type")){
            case "doc":
                myHolder.fileType.setImageResource(R.mipmap.icon_word_blue_doc);
                break;
            case "xls":
                myHolder.fileType.setImageResource(R.mipmap.icon_excel_green_xls);
                break;
            case "pdf":
                myHolder.fileType.setImageResource(R.mipmap.icon_pdf_red_format);
                break;
            case "ppt":
                myHolder.fileType.setImageResource(R.mipmap.icon_ppt_yellow);
                break;
        }
        return convertView;
    }
    private class MyHolder{
        private TextView fileName;
        private TextView fileSize;
        private ImageView fileType;
    }
}
