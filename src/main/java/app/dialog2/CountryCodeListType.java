package app.dialog2;

import com.selviro.ai.data.CountryCodeAndPhoneCode;

import app.reflect.TypeCapture;

import java.util.ArrayList;

/** Captures the list type that phoneCode.json is parsed into. */
class CountryCodeListType extends TypeCapture<ArrayList<CountryCodeAndPhoneCode>> {
  }
