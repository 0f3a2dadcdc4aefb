/*
 * Keeps one shared list of Device objects and fills it in getInfo. getInfo always runs local
 * discovery, then either adds every discovered device when the session username is empty, or
 * fetches the cloud-registered list and copies local network details into each cloud entry whose
 * serial number matches a discovered one. Lookups by index or serial number read this same list.
 * clear and removeDevice call destroyConnAsync on devices before dropping them. getInfo appends to
 * whatever the list already holds rather than replacing it.
 */
package com.velravik.dvr.cloud;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.TransferResult;
import com.velravik.dvr.repository.DeviceCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceManager extends DeviceCache 
{
	/**
	 * Created eagerly when the class loads; with the private constructor, this is the only
	 * instance.
	 */
	private static DeviceManager instance = new DeviceManager();	
	
	
	/**
	 * get instance
	 */
	public static DeviceManager getInstance() 
	{
		return instance;
	}
	
	
	private String tag = DeviceManager.class.getSimpleName();
	/**
	 * Raw list whose entries are all cast to Device on read; it keeps the order in which getInfo
	 * added them.
	 */
	private List devices = new ArrayList();

	
	private DeviceManager()
	{
	}
	
	
	/**
	 * ordered devices
	 */
	@Override
	public final List getDevices()
	{
		// Returns the live list itself, so changes made through it change the manager's state.
		return this.devices;
	}
	
	
	/**
	 * get device at position
	 */
	@Override
	public final Device getDeviceAt(int index)
	{
		// An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
		return (Device) this.devices.get(index);
	}
	
	
	/**
	 * get device by serial number
	 */
	@Override
	public final Device getDeviceBySn(String serialNumber) 
	{
		// Linear scan that returns the first device with an equal serial number, or null when none
		// matches or the list is empty.
		for (Iterator iterator = this.devices.iterator(); iterator.hasNext(); ) 
		{
			Device device = (Device)iterator.next();
			if (device.getSerialNumber().equals(serialNumber))
			{
				return device;
			}
		}
		
		return null;
	}
	
	
	/**
	 * clear all
	 */
	@Override
	public final void clear()
	{
		for (Iterator iterator = this.devices.iterator(); iterator.hasNext();)
		{
			Device device = (Device)iterator.next();
			// Every connection is torn down before the list is emptied, so no removed device is
			// left with an open connection.
			device.destroyConnAsync();
		}
		
		this.devices.clear();
	}
	
	
	/**
	 * destroy connection and remove device
	 */
	@Override
	public final void removeDevice(Device device)
	{
		device.destroyConnAsync();
		// The connection is destroyed even when the device is not in the list; remove then finds
		// it by equals and drops one occurrence.
		this.devices.remove(device);
	}
	
	
	/**
	 * get devices
	 */
	@Override
	public final TransferResult getInfo()
	{
		TransferResult result = TransferResult.SUCCESS;
		List cloudDevices = new ArrayList();
		// Discovery runs in both modes; in cloud mode discovered devices are used only for
		// matching, and those not registered in the cloud are not added.
		List localDevices = Device.discoverDevices();
		
		// local mode, only return local devices
		
		if (App.getInstance().getSession().isUsernameEmpty()) 
		{
			this.devices.addAll(localDevices);
		} 
		
		// otherwise, combine local devices with cloud register
		
		else 
		{		
			// Fills cloudDevices; on any result other than SUCCESS nothing is added and that
			// result is returned.
			result = new DeviceCloudClient().getPlatformCamera(cloudDevices);
			if (result == TransferResult.SUCCESS) 
			{
				for (Iterator it1 = cloudDevices.iterator(); it1.hasNext();) 
				{
					boolean connected = false;
					Device cloudDevice = (Device) it1.next();
					for (Iterator it2 = localDevices.iterator(); it2.hasNext();) 
					{
						Device localDevice = (Device) it2.next();
						// Matching is by serial number; the copied connect type is then replaced
						// with 1 and the mode set to 3.
						if (cloudDevice.getSerialNumber().equals(localDevice.getSerialNumber()))
						{
							connected = true;
							
							cloudDevice.setIp(localDevice.getIp());
							cloudDevice.setPort(localDevice.getPort());
							cloudDevice.setConnectType(localDevice.getConnectType());
							cloudDevice.setServer(localDevice.getServer());
							cloudDevice.setSerialNumber(localDevice.getSerialNumber());
							cloudDevice.setMac(localDevice.getMac());
							cloudDevice.setNetmask(localDevice.getNetmask());
							cloudDevice.setMdns(localDevice.getMdns());
							cloudDevice.setSdns(localDevice.getSdns());
							cloudDevice.setDomainName(localDevice.getDomainName());
							cloudDevice.setDdnsUser(localDevice.getDdnsUser());
							cloudDevice.setDdnsPassword(localDevice.getDdnsPassword());
							cloudDevice.setDdnsHost(localDevice.getDdnsHost());
							cloudDevice.setGateway(localDevice.getGateway());
							cloudDevice.setVersion(localDevice.getVersion());
							cloudDevice.setDhcpEnabled(localDevice.getDhcpEnabled());
							cloudDevice.setChannelName(localDevice.getChannelName());
							cloudDevice.setChannelTotal(localDevice.getChannelTotal());
							cloudDevice.setUdpPort(localDevice.getUdpPort());							
							cloudDevice.setConnectType(1);
							cloudDevice.setConnectMode(3);
							// Only the first local device with that serial number is applied.
							break;
						}
					}
					
					// Unmatched cloud devices are still added, with connect type 2 and mode 1.
					if (!connected) 
					{						
						cloudDevice.setConnectType(2);
						cloudDevice.setConnectMode(1);
					}
					
					this.devices.add(cloudDevice);
				}
			}
		}
		
		return result;
	}
}
