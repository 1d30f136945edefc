package com.norvilix.tomokidsPororoKor.purchase.tstore;

import java.util.List;

/**
 * T store 구매 내역 응답. TStorePurchase 가 Gson 으로 읽는다.
 */
public class Response {
	public Result result;

	public static class Result {
		public List<Product> product;
	}

	public static class Product {
		public String id;
		public String name;
		public String kind;
		public Status status;
	}

	public static class Status {
		public String code;
	}
}
