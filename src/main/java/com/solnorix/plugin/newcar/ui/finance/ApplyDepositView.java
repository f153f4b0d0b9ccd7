/*
 * Shows one deposit application as a form card and saves each field to the server as soon as the
 * user edits it. The first save creates the record with an add task and keeps the returned applyNo
 * in depositInfo; later saves go through an edit task against that applyNo. Only after a request
 * succeeds do the item text and the matching depositInfo field change, so depositInfo stays in
 * step with the screen. The contract picture grid appears once an applyNo exists, and pictures are
 * uploaded or deleted against it. The host supplies the copy, delete and payer listeners and must
 * call setData before any field is edited.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.content.Intent;
import android.text.InputType;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.ApplyDepositInfo;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.AddApplyDepositInfoTask;
import com.solnorix.plugin.newcar.httptask.AddApplyDepositPicTask;
import com.solnorix.plugin.newcar.httptask.DelApplyDepositTask;
import com.solnorix.plugin.newcar.httptask.DelMaterialTask;
import com.solnorix.plugin.newcar.httptask.EditApplyDepositInfoTask;
import com.solnorix.plugin.newcar.ui.adapter.MaterialAdapter;
import com.solnorix.plugin.newcar.widget.EditDialog;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.plugin.newcar.widget.WrapHeightGridView;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ApplyDepositView extends BaseView2 implements View.OnClickListener
{

	private TextView titleView;
	private Button copyButton;
	private Button deleteButton;
	private ItemView carModelItem;
	private ItemView applyAmountItem;
	private ItemView contractAmountItem;
	private ItemView payedAmountItem;
	private ItemView payerItem;
	private ItemView payeeItem;
	private ItemView payeeBankItem;
	private ItemView payeeAccountItem;
	private ItemView dealerAgentItem;
	private ItemView dealerAgentMobileItem;
	/**
	 * Hidden until the record has an applyNo; setData or a successful first save shows it, and
	 * refreshMaterials hides it again when locked with no pictures.
	 */
	private View contractLayout;

	/**
	 * The host supplies these three listeners; while one is null, its click is ignored.
	 */
	private View.OnClickListener copyListener;
	private View.OnClickListener deleteListener;
	private View.OnClickListener payerListener;

	/**
	 * Shared model for this card; the presence of its applyNo decides between creating and
	 * editing, and successful saves write their values back into it.
	 */
	private ApplyDepositInfo depositInfo;
	/**
	 * Sent only when a record is created, to tie the new deposit to its remit order.
	 */
	private String remitOrderNo;
	private NormalImageSelector imageSelector;
	private MaterialAdapter materialAdapter;
	//保留两位小数
	private final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
	/**
	 * Has no grouping separator, so its output can be parsed back with Double.valueOf; 1234567.5
	 * becomes "1234567.50" here but "1,234,567.50" with amountFormat.
	 */
	private final DecimalFormat decimalFormat=new DecimalFormat("###0.00");

	//本地字段对应网络对应字段
	private static final SparseArray<String> fieldKeys = new SparseArray<String>();

	/**
	 * saveField takes the server key from this table, so any new editable item needs an entry
	 * here.
	 */
	static
	{
		fieldKeys.put(R.id.item_car_model, "truckModel");
		fieldKeys.put(R.id.item_apply_amount, "applyAmount");
		fieldKeys.put(R.id.item_contract_amount, "contractAmount");
		fieldKeys.put(R.id.item_payed_amount, "payAmount");
		fieldKeys.put(R.id.item_deposit_payer, "payCompany");
		fieldKeys.put(R.id.item_payee, "receiverCompany");
		fieldKeys.put(R.id.item_payee_bank, "receiverDepositBank");
		fieldKeys.put(R.id.item_payee_account, "receiverAccount");
		fieldKeys.put(R.id.item_dealer_agent, "distributor");
		fieldKeys.put(R.id.item_dealer_agent_mobile, "distributorPhone");
	}

	//提示文案对应的资源Id
	private static final SparseIntArray labelResIds = new SparseIntArray();

	/**
	 * Only the three amount items appear here, because only they can fail the range check and need
	 * their label in the error toast.
	 */
	static
	{
		labelResIds.put(R.id.item_apply_amount, R.string.apply_deposit_apply_amount);
		labelResIds.put(R.id.item_contract_amount, R.string.apply_deposit_contract_amount);
		labelResIds.put(R.id.item_payed_amount, R.string.apply_deposit_payed_amount);
	}


	/**
	 * The base constructor runs bindViews and then setListeners before this returns.
	 */
	public ApplyDepositView(View view)
	{
		super(view);
	}

	@Override
	void bindViews(View view)
	{
		titleView = (TextView) view.findViewById(R.id.tv_apply_deposit_title);
		copyButton = (Button) view.findViewById(R.id.btn_copy);
		deleteButton = (Button) view.findViewById(R.id.btn_del);
		carModelItem = (ItemView) view.findViewById(R.id.item_car_model);
		applyAmountItem = (ItemView) view.findViewById(R.id.item_apply_amount);
		contractAmountItem = (ItemView) view.findViewById(R.id.item_contract_amount);
		payedAmountItem = (ItemView) view.findViewById(R.id.item_payed_amount);
		payerItem = (ItemView) view.findViewById(R.id.item_deposit_payer);
		payeeItem = (ItemView) view.findViewById(R.id.item_payee);
		payeeBankItem = (ItemView) view.findViewById(R.id.item_payee_bank);
		payeeAccountItem = (ItemView) view.findViewById(R.id.item_payee_account);
		dealerAgentItem = (ItemView) view.findViewById(R.id.item_dealer_agent);
		dealerAgentMobileItem = (ItemView) view.findViewById(R.id.item_dealer_agent_mobile);
		dealerAgentMobileItem.setContentMaxLine(1);
		contractLayout = view.findViewById(R.id.layout_contract);

		WrapHeightGridView gvContract =
				(WrapHeightGridView) view.findViewById(R.id.gird_buy_car_contract);
		// Picked images come back through onActivityResult, which forwards to this selector and
		// ends in onSelected.
		imageSelector = new NormalImageSelector(getActivity());

		// The grid starts with no materials; setData fills it when the record already exists.
		materialAdapter = new MaterialAdapter(getActivity(), null, imageSelector);
		gvContract.setAdapter(materialAdapter);
	}

	@Override
	void setListeners()
	{
		carModelItem.setOnClickListener(this);
		applyAmountItem.setOnClickListener(this);
		contractAmountItem.setOnClickListener(this);
		payedAmountItem.setOnClickListener(this);
		payerItem.setOnClickListener(this);
		payeeItem.setOnClickListener(this);
		payeeBankItem.setOnClickListener(this);
		payeeAccountItem.setOnClickListener(this);
		dealerAgentItem.setOnClickListener(this);
		dealerAgentMobileItem.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Tapping a material deletes it on the server, and the grid entry is removed only after
		// that succeeds.
		materialAdapter.setOnMaterialClickListener(
				new MaterialAdapter.MaterialClickListener()
				{
					@Override
					public void onMaterialClick(final MaterialResult material)
					{
						DelMaterialTask task = new DelMaterialTask(
								DelMaterialTask.getParams(material.materialNo))
						{
							@Override
							public void onSuccess(Void data)
							{
								super.onSuccess(data);
								materialAdapter.removeMaterial(material);
							}

						};
						executeTask(task);
					}
				});

		//取得图片后添加订单
		imageSelector.setImageSelectorListener(
				new NormalImageSelector.ImageSelectorListener()
				{
					@Override
					public void onSelected(final String path)
					{
						// The upload is filed under depositInfo.applyNo, which exists once the
						// grid is visible.
						AddApplyDepositPicTask task = new AddApplyDepositPicTask(
								AddApplyDepositPicTask.getParams(depositInfo.applyNo, path))
						{
							@Override
							public void onSuccess(MaterialResult result)
							{
								super.onSuccess(result);
								// The selected local path is attached to the returned material
								// before it is added to the grid.
								result.path = path;
								materialAdapter.addMaterial(result);
							}

						};
						executeTask(task);
					}

					@Override
					public void onError(Exception e)
					{
						showResToast(R.string.new_car_order_pic_hint_selected_error);
					}
				});
	}

	/**
	 * Null or empty text fields are shown as empty, and amounts are shown with grouping, so 1500
	 * becomes "1,500.00". The grid is shown and filled only for a record that already has an
	 * applyNo; otherwise its visibility is left as it was.
	 */
	public void setData(ApplyDepositInfo depositInfo, String remitOrderNo)
	{
		this.depositInfo = depositInfo;
		this.remitOrderNo = remitOrderNo;
		carModelItem.setContentText(StringUtils.isEmpty(depositInfo.truckModel) ?
				"" : depositInfo.truckModel);
		applyAmountItem.setContentText(
				depositInfo.applyAmount == null ? "" : amountFormat.format(depositInfo.applyAmount));
		contractAmountItem.setContentText(
				depositInfo.contractAmount == null ?
						"" : amountFormat.format(depositInfo.contractAmount));
		payedAmountItem.setContentText(
				depositInfo.payAmount == null ? "" : amountFormat.format(depositInfo.payAmount));
		payerItem.setContentText(StringUtils.isEmpty(depositInfo.payCompany) ?
				"" : depositInfo.payCompany);
		payeeItem.setContentText(StringUtils.isEmpty(depositInfo.receiverCompany) ?
				"" : depositInfo.receiverCompany);
		payeeBankItem.setContentText(StringUtils.isEmpty(depositInfo.receiverDepositBank) ?
				"" : depositInfo.receiverDepositBank);
		payeeAccountItem.setContentText(StringUtils.isEmpty(depositInfo.receiverAccount) ?
				"" : depositInfo.receiverAccount);
		dealerAgentItem.setContentText(StringUtils.isEmpty(depositInfo.distributor) ?
				"" : depositInfo.distributor);
		dealerAgentMobileItem.setContentText(StringUtils.isEmpty(depositInfo.distributorPhone) ?
				"" : depositInfo.distributorPhone);
		if (StringUtils.isNotEmpty(depositInfo.applyNo))
		{
			contractLayout.setVisibility(View.VISIBLE);
			materialAdapter.setMaterials(depositInfo.materialResultList);
		}
	}

	public void setTitleNumber(int index)
	{
		// The index is put into the localized title format.
		titleView.setText(getActivity().getString(R.string.apply_deposit_info_1d, index));
	}

	@Override
	public void onClick(View v)
	{
		// Form items go to the edit logic; the two buttons are passed on to whatever listener the
		// host has set.
		if (v instanceof ItemView)
		{
			onItemClick((ItemView) v);
			return;
		}

		switch (v.getId())
		{
			case R.id.btn_copy:
				if (copyListener != null)
				{
					copyListener.onClick(v);
				}
				break;
			case R.id.btn_del:
				if (deleteListener != null)
				{
					deleteListener.onClick(v);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only items in MODE_CHOOSE react, so items switched to MODE_VIEW by setState or setReadOnly
	 * ignore taps. The payer is picked by the host, which then reports back through
	 * setPayerCompany; every other item opens an EditDialog that takes its label, length limit and
	 * input type from the item.
	 */
	private void onItemClick(final ItemView v)
	{
		if (v.getMode() == ItemView.MODE_CHOOSE)
		{
			final int vId = v.getId();
			if (v.getId() == R.id.item_deposit_payer)
			{
				if (payerListener != null)
				{
					payerListener.onClick(v);
				}

			}
			else
			{
				String label = v.getLabelText();
				EditDialog dialog = new EditDialog(getActivity(), R.style.Dialog_Style, label,
						getActivity().getString(R.string.new_car_input_tip_1s, label),
						new Callback<String>()
						{
							@Override
							public void onResult(Result<String> result)
							{
								handleEditResult(result, v);
							}
						});
				dialog.setInputMaxLength(v.getContentMaxLength());
				dialog.setInputType(v.getInputType());
				// The decimal-place limit applies only when the input type is exactly number plus
				// decimal flag.
				if (v.getContentDecimalNumber() > 0
						&& v.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL))
				{
					dialog.setDecimalNumber(v.getContentDecimalNumber());
				}
				//存在文本
				if (!StringUtils.isEmpty(v.getContentText()))
				{
					//金额保留两位小数
					if (vId == R.id.item_apply_amount
							|| vId == R.id.item_contract_amount
							|| vId == R.id.item_payed_amount
							|| vId==R.id.item_discounts_amount)
					{
						try
						{
							//去掉千分位分隔符后再解析
							double applyAmount = Double.valueOf(v.getContentText().replace(",", ""));
							// Turns "1,500.00" into 1500.0 and then "1500.00" for the dialog; if
							// parsing fails, the error is logged and the dialog opens with no
							// preset text.
							dialog.setContent(decimalFormat.format(applyAmount));
						}
						catch (Exception e)
						{
							CameraHelper.logError(e);
						}
					}
					else
					{
						dialog.setContent(v.getContentText());
					}

					dialog.show();
				}
				else
				{
					dialog.show();
				}
			}
		}
	}

	/**
	 * Amount items must parse as a number between 0 and 10000000 inclusive: "10000000" is saved,
	 * while "10000000.01", "-1" or "abc" only show the limit toast with the item's label. Other
	 * fields go to saveField as typed.
	 */
	private void handleEditResult(Result<String> result, final ItemView v)
	{
		int vId = v.getId();
		if (vId == R.id.item_apply_amount
				|| vId == R.id.item_contract_amount
				|| vId == R.id.item_payed_amount)
		{
			try
			{
				//大于一千万 非法
				double amount=Double.valueOf(result.data);
				if(0<=amount&&amount<=10000000)
				{
					saveField(v, result.data);
				}
				else
				{
					showToast(
							getActivity().getString(R.string.hint_limit_tip_1s_2d_3d,
									getActivity().getString(labelResIds.get(vId)), 0, 10000000)
					);
				}

			}
			catch (Exception e)
			{
				CameraHelper.logError(e);
				showToast(
						getActivity().getString(R.string.hint_limit_tip_1s_2d_3d,
								getActivity().getString(labelResIds.get(vId)), 0, 10000000)
				);
			}
		}
		else
		{
			saveField(v, result.data);
		}
	}

	public void setCopyListener(View.OnClickListener copyListener)
	{
		this.copyListener = copyListener;
	}

	public void setDeleteListener(View.OnClickListener deleteListener)
	{
		this.deleteListener = deleteListener;
	}

	public void setDeleteVisibility(int visibility)
	{
		deleteButton.setVisibility(visibility);
	}

	/**
	 * The host calls this after its own payer choice, and the value takes the same add-or-edit
	 * path as a typed edit.
	 */
	public void setPayerCompany(String company)
	{
		saveField(payerItem, company);
	}

	public void setPayerListener(View.OnClickListener payerListener)
	{
		this.payerListener = payerListener;
	}

	public void setMaterialClickListener(View.OnClickListener addMaterialClickListener)
	{
		// The adapter's add tile uses this listener, so the host decides how a new picture is
		// requested.
		materialAdapter.setAddClickListener(addMaterialClickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, a picked image would never reach onSelected and nothing would
		// be uploaded.
		imageSelector.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends only the one changed field. Without an applyNo the record is created, otherwise it is
	 * edited. Because the screen and the model change only in the success callbacks, a failed
	 * request leaves the old text shown.
	 */
	private void saveField(ItemView v, String value)
	{
		final int vId = v.getId();
		Map<String, Object> option = new HashMap<>();
		option.put(fieldKeys.get(vId), value);

		if (StringUtils.isEmpty(depositInfo.applyNo))
		{
			addDepositInfo(option, v, value);
		}
		else
		{
			editDepositInfo(option, v, value);
		}
	}

	//第一次编辑时，添加资金
	private void addDepositInfo(Map<String, Object> option, final ItemView v, final String value)
	{
		// The applyNo stored on success makes later saves take the edit path and lets pictures be
		// filed under the new record.
		option.put("remitOrderNo", remitOrderNo);
		AddApplyDepositInfoTask task = new AddApplyDepositInfoTask(option)
		{
			@Override
			public void onSuccess(String applyNo)
			{
				super.onSuccess(applyNo);
				depositInfo.applyNo = applyNo;
				contractLayout.setVisibility(View.VISIBLE);
				updateItemText(v, value);
			}
		};
		executeTask(task);
	}

	//编辑保证金信息
	private void editDepositInfo(Map<String, Object> option, final ItemView v, final String value)
	{
		// The edit request names the existing record by its applyNo.
		option.put("applyNo", depositInfo.applyNo);
		EditApplyDepositInfoTask task = new EditApplyDepositInfoTask(option)
		{
			@Override
			public void onSuccess(Void data)
			{
				super.onSuccess(data);
				updateItemText(v, value);
			}
		};
		executeTask(task);
	}

	//更新输入框
	private void updateItemText(ItemView v, String value)
	{
		// Amount values are parsed again, stored in the model as a double and shown without
		// grouping, so "1500" becomes "1500.00". A value that does not parse leaves both the item
		// and the model unchanged.
		int vId = v.getId();
		if (vId == R.id.item_apply_amount
				|| vId == R.id.item_contract_amount
				|| vId == R.id.item_payed_amount)
		{
			try
			{
				double amount = Double.valueOf(value);
				setAmountField(vId, amount);
				//保留两位小数
				v.setContentText(decimalFormat.format(amount));
			}
			catch (Exception e)
			{
				CameraHelper.logError(e);
			}
		}
		else
		{
			v.setContentText(value);
			setStringField(vId, value);
		}
	}

	private void setStringField(int id, String value)
	{
		// Ids not listed here leave the model untouched.
		switch (id)
		{
			case R.id.item_car_model:
				depositInfo.truckModel = value;
				break;
			case R.id.item_deposit_payer:
				depositInfo.payCompany = value;
				break;
			case R.id.item_payee:
				depositInfo.receiverCompany = value;
				break;
			case R.id.item_payee_bank:
				depositInfo.receiverDepositBank = value;
				break;
			case R.id.item_payee_account:
				depositInfo.receiverAccount = value;
				break;
			case R.id.item_dealer_agent:
				depositInfo.distributor = value;
				break;
			case R.id.item_dealer_agent_mobile:
				depositInfo.distributorPhone = value;
				break;
		}
	}

	private void setAmountField(int id, double value)
	{
		// Only the three amount ids write to the model; any other id is ignored.
		switch (id)
		{
			case R.id.item_apply_amount:
				depositInfo.applyAmount = value;
				break;
			case R.id.item_contract_amount:
				depositInfo.contractAmount = value;
				break;
			case R.id.item_payed_amount:
				depositInfo.payAmount = value;
				break;
		}
	}

	public void deleteDeposit(final Callback<Void> callback)
	{
		// With no applyNo the record never reached the server, so the callback runs at once with
		// no request. Otherwise it runs only in the task's onSuccess.
		if (StringUtils.isEmpty(depositInfo.applyNo))
		{
			callback.onResult(null);
			return;
		}

		DelApplyDepositTask task = new DelApplyDepositTask(
				DelApplyDepositTask.getParams(depositInfo.applyNo))
		{
			@Override
			public void onSuccess(Void data)
			{
				super.onSuccess(data);
				callback.onResult(null);
			}

		};
		executeTask(task);
	}

	//第一次添加资金信息
	public void submitDepositInfo(ApplyDepositInfo info, final Callback<String> callback)
	{
		// Builds the request from the given info, not from depositInfo, leaving out empty strings
		// and null amounts.
		Map<String, Object> option = new HashMap<>();
		if (StringUtils.isNotEmpty(info.receiverAccount))
		{
			option.put("receiverAccount", info.receiverAccount);
		}
		if (StringUtils.isNotEmpty(info.receiverDepositBank))
		{
			option.put("receiverDepositBank", info.receiverDepositBank);
		}
		if (StringUtils.isNotEmpty(info.distributor))
		{
			option.put("distributor", info.distributor);
		}
		if (StringUtils.isNotEmpty(info.distributorPhone))
		{
			option.put("distributorPhone", info.distributorPhone);
		}
		if (StringUtils.isNotEmpty(info.payCompany))
		{
			option.put("payCompany", info.payCompany);
		}
		if (StringUtils.isNotEmpty(info.receiverCompany))
		{
			option.put("receiverCompany", info.receiverCompany);
		}
		if (StringUtils.isNotEmpty(info.truckModel))
		{
			option.put("truckModel", info.truckModel);
		}
		if (info.applyAmount!=null)
		{
			option.put("applyAmount", info.applyAmount);
		}
		if (info.contractAmount!=null)
		{
			option.put("contractAmount", info.contractAmount);
		}
		if (info.payAmount!=null)
		{
			option.put("payAmount", info.payAmount);
		}
		// If there is nothing to send, the callback gets an empty string and no record is created.
		if (option.isEmpty())
		{
			callback.onResult(new Result<>(""));
			return;
		}

		// remitOrderNo is added only after the emptiness check, so it alone never counts as
		// content.
		option.put("remitOrderNo", remitOrderNo);
		AddApplyDepositInfoTask applyDepositInfoTask = new AddApplyDepositInfoTask(option)
		{
			@Override
			public void onSuccess(String applyNo)
			{
				super.onSuccess(applyNo);
				// The new applyNo is handed to the caller; depositInfo is not updated here.
				callback.onResult(new Result<>(applyNo));
			}
		};
		executeTask(applyDepositInfoTask);
	}

	public Boolean isAllFilled()
	{
		// Checks the displayed text of all ten items, not the model.
		return StringUtils.isNotEmpty(carModelItem.getContentText())
				&& StringUtils.isNotEmpty(applyAmountItem.getContentText())
				&& StringUtils.isNotEmpty(contractAmountItem.getContentText())
				&& StringUtils.isNotEmpty(payedAmountItem.getContentText())
				&& StringUtils.isNotEmpty(payerItem.getContentText())
				&& StringUtils.isNotEmpty(payeeItem.getContentText())
				&& StringUtils.isNotEmpty(payeeBankItem.getContentText())
				&& StringUtils.isNotEmpty(payeeAccountItem.getContentText())
				&& StringUtils.isNotEmpty(dealerAgentItem.getContentText())
				&& StringUtils.isNotEmpty(dealerAgentMobileItem.getContentText());
	}

	//确认后，不能选择材料不能删除
	public void setState(int state)
	{
		// States 0 and 10 leave the card as it is. State 30 only hides the copy and delete
		// buttons. Any other value also switches the listed items to view mode and locks the
		// picture grid.
		switch (state)
		{
			case 0:
			case 10:
				break;
			case 30:
				copyButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				break;
			default:
				copyButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				carModelItem.setMode(ItemView.MODE_VIEW);
				applyAmountItem.setMode(ItemView.MODE_VIEW);
				contractAmountItem.setMode(ItemView.MODE_VIEW);
				payedAmountItem.setMode(ItemView.MODE_VIEW);
				payeeItem.setMode(ItemView.MODE_VIEW);
				dealerAgentItem.setMode(ItemView.MODE_VIEW);
				dealerAgentMobileItem.setMode(ItemView.MODE_VIEW);
				refreshMaterials();
				break;
		}
	}

	public void setReadOnly()
	{
		// Hides both buttons, puts every item into view mode and locks the picture grid.
		copyButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		carModelItem.setMode(ItemView.MODE_VIEW);
		applyAmountItem.setMode(ItemView.MODE_VIEW);
		contractAmountItem.setMode(ItemView.MODE_VIEW);
		payedAmountItem.setMode(ItemView.MODE_VIEW);
		payerItem.setMode(ItemView.MODE_VIEW);
		payeeItem.setMode(ItemView.MODE_VIEW);
		payeeAccountItem.setMode(ItemView.MODE_VIEW);
		payeeBankItem.setMode(ItemView.MODE_VIEW);
		dealerAgentItem.setMode(ItemView.MODE_VIEW);
		dealerAgentMobileItem.setMode(ItemView.MODE_VIEW);
		refreshMaterials();
	}

	private void refreshMaterials()
	{
		// The grid is made read-only and redrawn, and the contract section is hidden when there
		// are no pictures to show.
		materialAdapter.setEditable(false);
		materialAdapter.notifyDataSetChanged();
		if (materialAdapter.getCount() == 0)
		{
			contractLayout.setVisibility(View.GONE);
		}
	}


}
