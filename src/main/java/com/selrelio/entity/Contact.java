/*
 * Carries a user profile shown as a contact: identity and contact details, school and work, body
 * and income categories, verification flags, photo lists, and the friend-group state used when the
 * user is listed or added as a friend. It is a plain bean in which every field is private and read
 * and written through a matching getter and setter. There is no validation or conversion, no
 * parsing of its own, and no defaults beyond Java's 0 and null. It implements Serializable, so a
 * Contact is written whole with Java serialization, lists included.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.List;

public class Contact implements Serializable {

	/**
	 * Fixed serialization version; altering it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 2253590155087888940L;
	// 关系类型
	private int type;
	private String name;
	/**
	 * Held as a String here, whereas BankCard and Comment use long user ids, so comparisons across
	 * these types need a conversion.
	 */
	private String user_id;
	/**
	 * The default 0 reads as "not in school" until set.
	 */
	private int is_inschool; // 当前是否在校学生(0否，1是)
	private String school;
	private long login_time;
	private String signature; // 用户个性签名
	private String phone;
	private String mobile_phone;
	private String email;
	/**
	 * age is stored independently of birthday; setting one does not update the other.
	 */
	private int age;
	private int gender;
	private String nick;
	/**
	 * Both verification flags default to 0, which reads as not verified and not approved until
	 * set.
	 */
	private int oauth_advanced; // 用户是否进行高级认证（0:未认证，1:已认证）
	private int oauth_general; // 用户照片是否通过审核(0:未通过，1:已通过）
	private long birthday;
	private String current_area;
	/**
	 * Because 0 is the code for "other", a Contact whose education was never set reads as "other"
	 * rather than unset.
	 */
	private int education;// 用户的学历代码:0：其他；1：初中；2：高中；3：大学；4：硕士；5:博士；
	private int integration;
	/**
	 * Here 0 means "not filled", which matches the default, so an unset Contact reads correctly.
	 */
	private int married; // 婚姻状况(0:未填；1：未婚；2：已婚)
	/**
	 * height and weight default to 0.0, which cannot be told apart from an unset value.
	 */
	private float height; // 身高（单位cm）
	private float weight; // 体重（单位kg）
	/**
	 * The default 0 lies outside the 1 to 5 range, so 0 means the body type was never set.
	 */
	private int somato_type; // 体型（1-5级）
	private int industry_type;// /行业类别
	private int property_type;// 单位类型
	private int annual_income_type;// 年收入类别
	private String native_place; // 籍贯
	private String current_domicile; // 常驻地
	private String company; // 所在公司
	private String specialty; // 特长
	/**
	 * others and image_urls are stored and returned by reference, so changes to the list after the
	 * setter call, or through the getter, are seen by this Contact.
	 */
	private List<String> others; // 身份认证的图片url
	private String position; // 职位
	private List<String> image_urls; // 照片集合
	/**
	 * distance is kept as a String, so no arithmetic on it happens here.
	 */
	private String distance;
	private String identityNum;
	
	private long reg_time;
	
	private int money;
	
	//用户的级别：0非会员；1:普通会员；2：VIP；3超级VIP；4超级VIP王者。
	private int level;
	
	/**
	 * Elements are typed Object; serializing a Contact throws NotSerializableException if any
	 * element does not implement Serializable.
	 */
	private List<Object> deviceList;//	用户设备参数列表
	
	//创建一个在设备联系人列表中显示的联系人 类别为 2->联系人,3->本机请求的好友，4，好友发来的请求，5->用户关注的人，6-用户的粉丝;-1->用户的仅好友类别，由好友主动发起 
	private int group_type;
	
	//组名
	private String group_name;
	
	//加好友时，给对方的附言
	private String friend_nick;
	
	//0->用户还没有对该好友进行审核，1->已经审核过该好友
	private int is_friend_check;
	
	//加好友时，添加的好友处于黑名单时，提示“添加好友失败
	private int isFriendCheck;
	
	/**
	 * type is separate from group_type, and the two are set independently.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getImage_urls() {
		return image_urls;
	}

	public void setImage_urls(List<String> image_urls) {
		this.image_urls = image_urls;
	}

	public long getLogin_time() {
		return login_time;
	}

	public void setLogin_time(long login_time) {
		this.login_time = login_time;
	}

	public int getAnnual_income_type() {
		return annual_income_type;
	}

	public void setAnnual_income_type(int annual_income_type) {
		this.annual_income_type = annual_income_type;
	}

	public int getProperty_type() {
		return property_type;
	}

	public void setProperty_type(int property_type) {
		this.property_type = property_type;
	}

	public String getCurrent_area() {
		return current_area;
	}

	public void setCurrent_area(String current_area) {
		this.current_area = current_area;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getIndustry_type() {
		return industry_type;
	}

	public void setIndustry_type(int industry_type) {
		this.industry_type = industry_type;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getCurrent_domicile() {
		return current_domicile;
	}

	public void setCurrent_domicile(String current_domicile) {
		this.current_domicile = current_domicile;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getIs_inschool() {
		return is_inschool;
	}

	public void setIs_inschool(int is_inschool) {
		this.is_inschool = is_inschool;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public int getIntegration() {
		return integration;
	}

	public void setIntegration(int integration) {
		this.integration = integration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getOauth_advanced() {
		return oauth_advanced;
	}

	public void setOauth_advanced(int oauth_advanced) {
		this.oauth_advanced = oauth_advanced;
	}

	public int getOauth_general() {
		return oauth_general;
	}

	public void setOauth_general(int oauth_general) {
		this.oauth_general = oauth_general;
	}

	public String getIdentityNum() {
		return identityNum;
	}

	public void setIdentityNum(String identityNum) {
		this.identityNum = identityNum;
	}

	public int getSomato_type() {
		return somato_type;
	}

	public void setSomato_type(int somato_type) {
		this.somato_type = somato_type;
	}

	/**
	 * Returns the stored list itself, or null if setOthers was never called.
	 */
	public List<String> getOthers() {
		return others;
	}

	public void setOthers(List<String> others) {
		this.others = others;
	}

	public int getMarried() {
		return married;
	}

	public void setMarried(int married) {
		this.married = married;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Returns the stored list itself, or null until setDeviceList is called.
	 */
	public List<Object> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Object> deviceList) {
		this.deviceList = deviceList;
	}

	/**
	 * The default 0 is not among the listed group codes (2 to 6 and -1), so an unset Contact
	 * belongs to no group.
	 */
	public int getGroup_type() {
		return group_type;
	}

	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getFriend_nick() {
		return friend_nick;
	}

	public void setFriend_nick(String friend_nick) {
		this.friend_nick = friend_nick;
	}

	/**
	 * isFriendCheck and is_friend_check are separate fields with separate accessors; setting one
	 * leaves the other unchanged.
	 */
	public int getIsFriendCheck() {
		return isFriendCheck;
	}

	public void setIsFriendCheck(int isFriendCheck) {
		this.isFriendCheck = isFriendCheck;
	}

	public int getIs_friend_check() {
		return is_friend_check;
	}

	public void setIs_friend_check(int is_friend_check) {
		this.is_friend_check = is_friend_check;
	}

	/**
	 * An unset level reads as 0, which the field comment defines as non-member.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public long getReg_time() {
		return reg_time;
	}

	public void setReg_time(long reg_time) {
		this.reg_time = reg_time;
	}

}
