/*
 * Shows how much cloud storage each device uses. loadDevices resets the device and size lists,
 * binds them to a FileSizeAdapter and starts LoadChannelListTask, which fills both lists and then
 * starts one LoadChannelTask per device to fill in its size. The lists, store and views are
 * package-visible because those tasks read and write them directly. Tapping a row opens that
 * device's channel list, and coming back from it with result 2817 reloads everything from scratch.
 */
package com.velravik.dvr.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.activity.CloudStoreChannleListActivity;
import com.velravik.dvr.adapter.FileSizeAdapter;
import com.velravik.dvr.repository.MediaRepository;
import com.velravik.dvr.cloud.CloudStorage;

import java.util.ArrayList;
import java.util.List;

public final class CloudStoreFragment extends BaseFragment implements 
        AdapterView.OnItemClickListener{
    private TextView titleView;
    ListView listView;
    ImageView emptyView;
    FileSizeAdapter adapter;
    MediaRepository store;
    List devices;
    List sizes;
    /**
     * Cleared in onDestroy so that size tasks finishing later do not refresh the adapter of a
     * destroyed fragment.
     */
    boolean active=true;

    private void loadDevices(){
        titleView.setText(R.string.user_center_cloud_store);
        devices=new ArrayList();
        sizes=new ArrayList();
        adapter=new FileSizeAdapter(context,devices,sizes);
        listView.setAdapter(adapter);
        store=new CloudStorage();
        new LoadChannelListTask(this,context).startTask();
    }
    
    
    
    @Override
    public final void onActivityResult(int request,int result,Intent data){
        super.onActivityResult(request, result, data);
        // Only the channel list started from onItemClick (request 2569) returning 2817 triggers a
        // reload; any other result keeps the current lists.
        if(2569==request&&2817==result){
            
            loadDevices();
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.cloud_store, null);        
        
        titleView=(TextView)view.findViewById(R.id.title_text_view);
        emptyView=(ImageView)view.findViewById(R.id.empty_view);     
        listView=(ListView)view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        
        loadDevices();
        return view;
    }

    @Override
    public final void onDestroy() {
        active=false;
        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,long id) {
        Intent intent=new Intent(context,CloudStoreChannleListActivity.class);

        // The row position is used unshifted as the index into devices.
        Device device=(Device)devices.get(position);
        intent.putExtra("sn", device.getSerialNumber());
        startActivityForResult(intent, 2569);
    }
    
}
